/*
 * Ties each bottom-navigation tab type to its drawable icon resource and converts free-form
 * strings into constants without throwing.
 */
package dorvalio.technologies.doubtbuzzter2.model.bottom_nav;

import dorvalio.technologies.doubtbuzzter2.R;

import java.util.Locale;

public enum BottomNavTabType {

    HOME(R.drawable.ic_bottom_home_icon),
    CHAT(R.drawable.ic_bottom_chat_icon),
    SUBSCRIPTION(R.drawable.ic_bottom_subscription_icon),
    NOTES(R.drawable.ic_bottom_notes_icon),
    REELS(R.drawable.ic_bottom_reels_icon),
    PROFILE(R.drawable.ic_bottom_profile_icon),
    ANALYTICS(R.drawable.ic_bottom_analytics_icon);

    private final int drawableRes;

    BottomNavTabType(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getDrawableRes() { return drawableRes; }

    /**
     * Upper-cases with Locale.ROOT so the device locale cannot change letters such as i; "chat"
     * gives CHAT, while null, empty or unknown text like "feed" returns null instead of
     * propagating valueOf's exception.
     */
    public static BottomNavTabType fromString(String value) {
        if (value == null || value.isEmpty()) return null;
        try { return BottomNavTabType.valueOf(value.toUpperCase(Locale.ROOT)); }
        catch (IllegalArgumentException e) { return null; }
    }
}
