package dorvalio.technologies.doubtbuzzter2.manager;

import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.bottom_nav.BottomNavSubscriptionConfig;
import dorvalio.technologies.doubtbuzzter2.model.bottom_nav.BottomNavTabConfig;
import dorvalio.technologies.doubtbuzzter2.model.bottom_nav.BottomNavTabNavigation;
import dorvalio.technologies.doubtbuzzter2.model.bottom_nav.BottomNavTabType;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.ActivityNavigationConfig;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds HomeScreen's tabs. Remote Config "bottom_nav_config" maps a subscription state
 * ("subscribed", "not_subscribed", or "competitive_subscribed" / "competitive_not_subscribed" for
 * the NEET profile) to its tab list; each tab's label and badge are per language, its icon comes
 * from its BottomNavTabType. A tab that opens a screen by class name (NOTES, CHAT) finds its
 * navigation in the Remote Config map named by its remoteConfigKey, under "classId_courseId", else
 * in its default. Without a config the standard five tabs are shown.
 * <p>
 * The item ids are the ones BridgeHost dispatches on.
 */
public final class BottomNavigationManager {
    public static final int SUBSCRIPTION_ITEM_ID = 2131363282;
    public static final int CLASS_TAB_ITEM_ID = 2131363283;
    public static final int HOME_ITEM_ID = 2131363284;
    public static final int LEARN_ITEM_ID = 2131363285;
    public static final int PROFILE_ITEM_ID = 2131363286;
    public static final int REELS_ITEM_ID = 2131363287;

    public final Context context;
    public final Gson gson = new Gson();
    public List<BottomNavTabConfig> tabs = new ArrayList<>();
    /** Navigation of the class-name tab, handed to BottomNavigationListener as learnConfig. */
    public ActivityNavigationConfig learnConfig;

    public BottomNavigationManager(Context context) {
        this.context = context;
    }

    /** The configured tabs for this state; the standard tabs when nothing is configured. */
    public List<BottomNavTabConfig> getTabs(boolean subscribed, boolean competitive) {
        String key = (competitive ? "competitive_" : "") + (subscribed ? "subscribed" : "not_subscribed");
        try {
            String json = FirebaseRemoteConfig.getInstance().getString("bottom_nav_config");
            if (StringUtils.isNotEmpty(json)) {
                Map<String, BottomNavSubscriptionConfig> configs = gson.fromJson(json, new BottomNavSubscriptionConfigMapTypeToken().getType());
                BottomNavSubscriptionConfig config = configs != null ? configs.get(key) : null;
                if (config != null && config.getTabs() != null && !config.getTabs().isEmpty()) {
                    return config.getTabs();
                }
            }
        } catch (Exception e) {
            Log.e("BottomNavigation", "bottom_nav_config: " + e.getMessage());
        }
        List<BottomNavTabConfig> defaults = new ArrayList<>();
        defaults.add(defaultTab(BottomNavTabType.HOME, R.string.bottom_nav_home));
        defaults.add(defaultTab(BottomNavTabType.NOTES, competitive ? R.string.bottom_nav_learn : R.string.bottom_nav_chapters));
        defaults.add(defaultTab(BottomNavTabType.SUBSCRIPTION, R.string.bottom_nav_subscription));
        defaults.add(defaultTab(BottomNavTabType.REELS, R.string.bottom_nav_reels));
        defaults.add(defaultTab(BottomNavTabType.PROFILE, R.string.bottom_nav_profile));
        return defaults;
    }

    public BottomNavTabConfig defaultTab(BottomNavTabType type, int labelRes) {
        BottomNavTabConfig tab = new BottomNavTabConfig();
        tab.setTabType(type.name());
        HashMap<String, String> label = new HashMap<>();
        label.put("en", context.getString(labelRes));
        tab.setLabel(label);
        return tab;
    }

    /**
     * The tab's navigation: its Remote Config map (remoteConfigKey) entry for the user's
     * "classId_secondaryCourseId", else the tab's default.
     */
    public BottomNavTabNavigation getNavigation(BottomNavTabConfig tab) {
        if (StringUtils.isNotEmpty(tab.getRemoteConfigKey())) {
            try {
                String json = FirebaseRemoteConfig.getInstance().getString(tab.getRemoteConfigKey());
                if (StringUtils.isNotEmpty(json)) {
                    Map<String, BottomNavTabNavigation> navigations = gson.fromJson(json, new BottomNavTabNavigationMapTypeToken().getType());
                    String key = MyApplication.getString2("classId") + "_" + MyApplication.getString2("secondaryCourseId");
                    if (navigations != null && navigations.get(key) != null) {
                        return navigations.get(key);
                    }
                }
            } catch (Exception e) {
                Log.e("BottomNavigation", tab.getRemoteConfigKey() + ": " + e.getMessage());
            }
        }
        return tab.getDefaultNavigation();
    }

    /**
     * The item BridgeHost handles for the tab: HOME, SUBSCRIPTION/ANALYTICS, REELS and PROFILE have
     * their own; NOTES and CHAT open the screen their navigation names, or the learn tab when it
     * names none on the competitive profile.
     */
    public int getItemId(BottomNavTabType type, BottomNavTabNavigation navigation, boolean competitive) {
        if (type == BottomNavTabType.HOME) {
            return HOME_ITEM_ID;
        }
        if (type == BottomNavTabType.SUBSCRIPTION || type == BottomNavTabType.ANALYTICS) {
            return SUBSCRIPTION_ITEM_ID;
        }
        if (type == BottomNavTabType.REELS) {
            return REELS_ITEM_ID;
        }
        if (type == BottomNavTabType.PROFILE) {
            return PROFILE_ITEM_ID;
        }
        if (competitive && (navigation == null || StringUtils.isEmpty(navigation.getClassName()))) {
            return LEARN_ITEM_ID;
        }
        return CLASS_TAB_ITEM_ID;
    }

    /** The text for the stored language, else English, else any. */
    public static String getText(Map<String, String> texts) {
        if (texts == null || texts.isEmpty()) {
            return null;
        }
        String language = MyApplication.getString2("My_Lang");
        if (language != null && StringUtils.isNotEmpty(texts.get(language))) {
            return texts.get(language);
        }
        if (StringUtils.isNotEmpty(texts.get("en"))) {
            return texts.get("en");
        }
        return texts.values().iterator().next();
    }

    /**
     * Rebuilds the bar's menu: at most five tabs (the bar's limit), unknown tab types and repeated
     * items skipped, badges from the tabs' badge texts.
     */
    public void populate(BottomNavigationView navigationView, boolean subscribed, boolean competitive) {
        tabs = getTabs(subscribed, competitive);
        learnConfig = null;
        Menu menu = navigationView.getMenu();
        menu.clear();
        int order = 0;
        for (BottomNavTabConfig tab : tabs) {
            BottomNavTabType type = BottomNavTabType.fromString(tab.getTabType());
            if (type == null || order >= navigationView.getMaxItemCount()) {
                continue;
            }
            BottomNavTabNavigation navigation = getNavigation(tab);
            int itemId = getItemId(type, navigation, competitive);
            if (menu.findItem(itemId) != null) {
                continue;
            }
            String label = getText(tab.getLabel());
            if (label == null && navigation != null) {
                label = getText(navigation.getLabel());
            }
            MenuItem item = menu.add(Menu.NONE, itemId, order++, label == null ? "" : label);
            item.setIcon(type.getDrawableRes());
            if (itemId == CLASS_TAB_ITEM_ID && navigation != null && StringUtils.isNotEmpty(navigation.getClassName())) {
                learnConfig = new ActivityNavigationConfig(label, navigation.getNavigationType(), navigation.getClassName(), navigation.getParams());
            }
            String badge = getText(tab.getBadge());
            if (StringUtils.isNotEmpty(badge)) {
                BadgeDrawable badgeDrawable = navigationView.getOrCreateBadge(itemId);
                badgeDrawable.setText(badge);
                badgeDrawable.setVisible(true);
            } else {
                navigationView.removeBadge(itemId);
            }
        }
    }

    public ActivityNavigationConfig getLearnConfig() {
        return learnConfig;
    }
}
