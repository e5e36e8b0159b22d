/*
 * Hosts a chapter list for one subject with two tabs, LIVE and PREMIUM, each backed by its own
 * ChapterListFragment stacked in one container and shown or hidden through the toggle cards.
 * onCreate first works out the lecture type from saved state or the launch intent and sets the
 * local night mode before inflating: PREMIUM gets night, anything else gets day. It then reads the
 * title and the subject and batch ids from saved state, intent extras or deep-link query
 * parameters. A remote-config batch list can remove the PREMIUM tab entirely. Search text is
 * pushed into every attached fragment, and configuration changes re-read theme colors into the
 * toolbar, the search view and the fragments.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.model.StringHelper;


import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.LectureTypeUtils;
import dorvalio.technologies.doubtbuzzter2.customView.gradient.AnimatedBorderView;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.ChapterListFragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;


import org.apache.commons.lang3.StringUtils;

public class ChapterListSubscribedActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    // Toolbar
    public TextView titleText;
    public LinearLayout toolbarLayout;
    public ImageView searchIcon;
    public View topDivider, bottomDivider;
    public LinearLayout headerText;
    public TextView headerTextView;

    // Toggle Cards
    public MaterialCardView liveCard;
    public MaterialCardView premiumCard;
    public AnimatedBorderView liveBorder;
    public AnimatedBorderView premiumBorder;
    public int lectureType; // Integer: 1 for LIVE, 2 for PREMIUM

    // Search
    public SearchView searchView;
    public LinearLayout titleLayout;
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout backgroundLayout;

    // Fragments
    public ChapterListFragment liveFragment;
    public ChapterListFragment premiumFragment;

    public LinearLayout chapterButton;

    /**
     * Identifiers supplied by the launcher. onSaveInstanceState writes them under the same keys
     * they are read from, so a recreated activity gets them back.
     */
    public String title, subjectId, subjectCode, batchId;
    /**
     * True when the user's batch code is in the remote-config hide list. In that case the premium
     * fragment is never created and premiumFragment stays null.
     */
    public boolean hidePremium = false;
    public LinearLayout premiumSection;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 1. Early state retrieval before any layout/theme work
        if (savedInstanceState != null) {
            // The lecture type is needed before super.onCreate so that applyNightMode can set the
            // mode; the full state read below repeats this lookup.
            lectureType = LectureTypeUtils.fromName(savedInstanceState.getString("lecture_type", "LIVE"));
        } else {
            lectureType = 1; // default: LIVE
            Intent earlyIntent = getIntent();
            String lt = earlyIntent.getStringExtra("lecture_type");
            if (lt != null) {
                // Any exception from fromName is swallowed here, leaving the default of 1.
                try { lectureType = LectureTypeUtils.fromName(lt); } catch (Exception ignore) { }
            }
        }
        // 2. Apply night mode before super.onCreate
        applyNightMode(lectureType);

        // The local night mode is already set when super.onCreate and setContentView run, so the
        // layout is inflated with the chosen day or night resources.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list_subscribed);

        Intent intent = getIntent();
        // Deep-link URI, if any. Its query parameters override the matching extras below.
        Uri data = intent.getData();

        // 3. Read the full state
        if (savedInstanceState != null) {
            String ltName = savedInstanceState.getString("lecture_type", "LIVE");
            // Restored state takes precedence over the intent, so a recreated activity keeps the
            // tab it last had rather than the launch value.
            lectureType = LectureTypeUtils.fromName(ltName);
            title = savedInstanceState.getString("title");
            subjectId = savedInstanceState.getString("SubjectId");
            subjectCode = savedInstanceState.getString("SubjectCode");
            batchId = savedInstanceState.getString("batchId");
        } else {
            // Fresh / no state bundle
            lectureType = 1; // default begin Live
            String ltFresh = intent.getStringExtra("lecture_type");
            if (ltFresh != null) lectureType = LectureTypeUtils.fromName(ltFresh);

            title = intent.getStringExtra("title");
            subjectId = intent.getStringExtra("SubjectId");
            subjectCode = intent.getStringExtra("SubjectCode");
            batchId = intent.getStringExtra("batchId");

            // Each query parameter replaces its extra only when it is present. For example, a link
            // carrying only SubjectId keeps the title and batchId from the extras.
            if (data != null) {
                if (data.getQueryParameter("title") != null)
                    title = data.getQueryParameter("title");
                if (data.getQueryParameter("SubjectId") != null)
                    subjectId = data.getQueryParameter("SubjectId");
                if (data.getQueryParameter("SubjectCode") != null)
                    subjectCode = data.getQueryParameter("SubjectCode");
                if (data.getQueryParameter("batchId") != null)
                    batchId = data.getQueryParameter("batchId");
            }
        }

        // Find views
        titleLayout = findViewById(R.id.title_layout);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        backgroundLayout = findViewById(R.id.backgroundLayout);
        titleText = findViewById(R.id.titleText);
        chapterButton = findViewById(R.id.chapterButton);
        searchIcon = findViewById(R.id.searchIcon);
        topDivider = findViewById(R.id.topDivider);
        bottomDivider = findViewById(R.id.bottomDivider);
        headerText = findViewById(R.id.headerText);
        headerTextView = findViewById(R.id.headerTextView);
        premiumSection = findViewById(R.id.premiumSection);

        // Set toggle labels and animations
        TextView liveLabel = findViewById(R.id.liveLabel);
        if (liveLabel != null) {
            liveLabel.post(new ViewRunnable(liveLabel, 0));
        }

        liveBorder = findViewById(R.id.liveBorder);
        premiumBorder = findViewById(R.id.premiumBorder);

        // Gradient for the live border
        float[] liveBorderPositions = {0.0f, 0.05f, 0.166f, 0.30f, 0.45f, 0.60f, 0.70f, 0.838f, 0.92f, 1.0f};
        int[] liveBorderColors = {
                0,
                0,
                0,
                0,
                0,
                2541274,
                -14235942,
                -14235942,
                -2144942374,
                2541274
        };

        // setCustomGradient silently ignores arrays of different lengths, so each color list must
        // keep ten entries to match its ten positions. The leading zero entries are fully
        // transparent, so the border shows only on the later part of the sweep.
        liveBorder.setCustomGradient(liveBorderPositions, liveBorderColors);

        // Gradient for the premium border
        float[] premiumBorderPositions = {0.0f, 0.05f, 0.166f, 0.30f, 0.45f, 0.60f, 0.70f, 0.838f, 0.92f, 1.0f};
        int[] premiumBorderColors = {
                0,            // 0.0 - Transparent
                0,            // 0.05 - Transparent
                0,            // 0.166 - Transparent
                0,            // 0.30 - Transparent
                0,            // 0.45 - Transparent
                13873263,
                -2903953,
                -2903953,
                -2133610385,
                15848863
        };

        premiumBorder.setCustomGradient(premiumBorderPositions, premiumBorderColors);

        // Hide the premium toggle for batch codes listed under hide_premium_section_batch_codes
        String userBatchCode = MyApplication.getString2("batch_code");

        hidePremium = false;
        if (!StringUtils.isEmpty(userBatchCode)) {
            String hidePremiumBatchCodes = FirebaseRemoteConfig.getInstance().getString(
                    "hide_premium_section_batch_codes");

            if (!StringUtils.isEmpty(hidePremiumBatchCodes)) {
                // Matching trims both sides and ignores case: a config value "B12, x7" with a
                // stored batch code " X7 " hides premium. If there is no stored batch code or the
                // config value is empty, premium stays visible.
                String[] hideList = hidePremiumBatchCodes.split(",");
                for (String code : hideList) {
                    if (userBatchCode.trim().equalsIgnoreCase(code.trim())) {
                        hidePremium = true;
                        break;
                    }
                }
            }
        }


        // Forcing LIVE keeps the border, the fragment visibility and the saved state consistent
        // with the only tab that remains.
        if (hidePremium) {
            // Hide the entire premium section
            premiumSection.setVisibility(View.GONE);
            // Force show LIVE content if PREMIUM was selected
            lectureType = 1;
        }

        // Set initial animation state
        updateBorderAnimations(lectureType);

        // Setup toggle card click listeners
        liveCard = findViewById(R.id.liveCard);
        premiumCard = findViewById(R.id.premiumCard);

        // The integer passed to ChapterListClickListener selects its action. The search button and
        // the search close listener share 3, and the premium card gets a listener only when its
        // tab is shown.
        liveCard.setOnClickListener(new ChapterListClickListener(this, 0));

        // Only set premium click listener if premium is not hidden
        if (!hidePremium) {
            premiumCard.setOnClickListener(new ChapterListClickListener(this, 1));
        }

        // Setup search
        searchView = findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.search_chapter));
        tintSearchView();

        ImageView searchButton = searchView.findViewById(androidx.appcompat.R.id.search_button);
        searchButton.setOnClickListener(new ChapterListClickListener(this, 3));

        searchView.setOnCloseListener(new ChapterListClickListener(this, 3));

        // onQueryTextChange filters on every keystroke, so submit needs no handling of its own.
        // Returning false leaves the SearchView's default submit behaviour in place.
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                applySearchQuery(ChapterListSubscribedActivity.this, newText);
                return true;
            }
        });

        // Setup chapter button
        chapterButton.setOnClickListener(new ChapterListClickListener(this, 2));


        // With no title from state, extras or link, the title is taken from remote config under a
        // key ending in the stored language. For example, language "hi" gives
        // "chapters_list_subscribed_screen_title_hi". If that is empty too, the layout's own text
        // stays.
        if (StringUtils.isEmpty(title)) {
            title = FirebaseRemoteConfig.getInstance().getString("chapters_list_subscribed_screen_title_" +
                    MyApplication.getString2("My_Lang"));
        }

        StringHelper.appendAndLogString(new StringBuilder("onCreate-title: "), title, "ChapterListSubscribedActivity");

        if (StringUtils.isNotEmpty(title))
            titleText.setText(title);


        // Hide the title layout and the shimmer
        titleLayout.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);


        // Get batch ID
        Integer batch_id = MyApplication.getIntData("batch_id");
        // batch_id starts from the stored integer and is replaced only when batchId parses. "42"
        // gives 42, while "abc" keeps the stored value.
        if (StringUtils.isNotEmpty(batchId)) {
            try {
                batch_id = Integer.parseInt(batchId);
            } catch (NumberFormatException ignored) {
            }
        }

        // Create fragments only if they don't exist (for orientation changes)
        if (savedInstanceState == null) {
            // Fragments are created only on a fresh start. After recreation the FragmentManager
            // restores them, so they are looked up by the tags "LIVE" and "PREMIUM", which must
            // match the tags used when adding them.
            liveFragment = ChapterListFragment.newInstance(batch_id, "",
                    "", subjectId,
                    null, false, "LIVE");

            // Only create premium fragment if premium is not hidden
            if (!hidePremium) {
                premiumFragment = ChapterListFragment.newInstance(batch_id, "",
                        "", subjectId,
                        null, false, "PREMIUM");

                FragmentManager fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.fragment_content, liveFragment, "LIVE");
                fragmentTransaction.add(R.id.fragment_content, premiumFragment, "PREMIUM");
                // Both fragments sit in the same container. The unselected one is hidden rather
                // than removed, so it stays added and keeps its view while the other tab shows.
                fragmentTransaction.hide(lectureType == 1 ? premiumFragment : liveFragment);
                fragmentTransaction.commit();
            } else {
                // Only create live fragment when premium is hidden
                FragmentManager fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.fragment_content, liveFragment, "LIVE");
                fragmentTransaction.commit();
            }
        } else {
            // When premium was hidden only LIVE was added, so the PREMIUM lookup returns null; the
            // null checks elsewhere then skip it.
            liveFragment = (ChapterListFragment) getSupportFragmentManager().findFragmentByTag("LIVE");
            premiumFragment = (ChapterListFragment) getSupportFragmentManager().findFragmentByTag("PREMIUM");
        }
    }

    /**
     * Only lecture types 1 and 2 have names here; any other value reaches throw null, which raises
     * a NullPointerException. lectureType must therefore be 1 or 2 whenever state is saved.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save current state
        String lectureTypeName;
        if (lectureType == 1) {
            lectureTypeName = "LIVE";
        } else if (lectureType == 2) {
            lectureTypeName = "PREMIUM";
        } else {
            throw null;
        }
        outState.putString("lecture_type", lectureTypeName);
        outState.putString("title", title);
        outState.putString("SubjectId", subjectId);
        outState.putString("SubjectCode", subjectCode);
        outState.putString("batchId", batchId);
    }

    /**
     * Returns the delegate to following the system theme, undoing the mode forced by
     * applyNightMode.
     */
    @Override
    public final void onDestroy() {
        // Restore system default
        getDelegate().setLocalNightMode(
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        super.onDestroy();
    }

    /**
     * One border animates and the other stops. 1 selects LIVE's border, and any other value is
     * treated as PREMIUM. Stopping clears the stopped border's shader, while startAnimation also
     * makes its view visible.
     */
    public final void updateBorderAnimations(int type) {
        if (type == 1) { // LIVE
            premiumBorder.stopAnimation();
            liveBorder.startAnimation();
        } else { // PREMIUM
            liveBorder.stopAnimation();
            premiumBorder.startAnimation();
        }
    }

    /**
     * Applies the night mode for the given lecture type
     */
    public final void applyNightMode(int lectureType) {
        int mode;
        // Only PREMIUM (2) gets dark mode; LIVE and any other value get light mode.
        mode = (lectureType == 2) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        getDelegate().setLocalNightMode(mode);
    }

    public final void tintSearchView() {
        // Does nothing until searchView has been looked up in onCreate.
        if (searchView == null) return;

        int magColor = ContextCompat.getColor(this, R.color.purple_theme_text_primary);
        int xColor = ContextCompat.getColor(this, R.color.purple_theme_text_primary);

        // Tint search button and close button
        ImageView searchButtonIcon = searchView.findViewById(androidx.appcompat.R.id.search_button);
        if (searchButtonIcon != null) searchButtonIcon.setColorFilter(magColor);

        ImageView closeIcon = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        if (closeIcon != null) closeIcon.setColorFilter(magColor);

        // Tint text color and hint
        EditText searchText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        if (searchText != null) {
            searchText.setTextColor(xColor);
            searchText.setHintTextColor(ContextCompat.getColor(this, R.color.purple_theme_text_tertiary));
        }
    }

    /**
     * Updates both LIVE and PREMIUM fragments with search query
     */
    public static void applySearchQuery(ChapterListSubscribedActivity activity, String query) {
        // Each fragment is updated only if it exists and is attached, so with premium hidden only
        // LIVE filters. An exception from setSearchQuery is printed and not rethrown.
        try {
            if (activity.liveFragment != null && activity.liveFragment.isAdded()) {
                activity.liveFragment.setSearchQuery(query);
            }

            if (activity.premiumFragment != null && activity.premiumFragment.isAdded()) {
                activity.premiumFragment.setSearchQuery(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A back press while the search field has focus only hides the keyboard and drops focus,
     * leaving the query text as is; the next press goes back normally.
     */
    @Override
    public final void onBackPressed() {
        // If search is active, clear it and hide keyboard first
        if (searchView != null && searchView.hasFocus()) {
            // Hide keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            // Clear focus from search view
            searchView.clearFocus();
            return;
        }

        // Otherwise, normal back behavior
        super.onBackPressed();
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Update root container background
        int backgroundColor = ContextCompat.getColor(this, R.color.app_background);
        // Colors are re-read from resources, which now resolve against the new configuration, and
        // are written directly into views that would otherwise keep the values they were inflated
        // with.
        getWindow().getDecorView().setBackgroundColor(backgroundColor);

        // Update local layout backgrounds
        if (backgroundLayout != null) backgroundLayout.setBackgroundColor(backgroundColor);
        if (toolbarLayout != null) toolbarLayout.setBackgroundColor(backgroundColor);
        if (titleText != null) titleText.setTextColor(ContextCompat.getColor(this, R.color.purple_theme_text_primary));
        if (searchIcon != null)
            searchIcon.setColorFilter(ContextCompat.getColor(this, R.color.purple_theme_text_primary));
        if (topDivider != null) topDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.divider));
        if (headerText != null)
            headerText.setBackgroundColor(ContextCompat.getColor(this, R.color.header_background));
        if (headerTextView != null)
            headerTextView.setTextColor(ContextCompat.getColor(this, R.color.header_text_color));

        // Update search view colors
        tintSearchView();
        // Fragments refresh their own theme only when they are attached; when premium is hidden
        // there is no premium fragment.
        if (liveFragment != null && liveFragment.isAdded())
            liveFragment.refreshTheme();
        if (premiumFragment != null && premiumFragment.isAdded())
            premiumFragment.refreshTheme();
    }

}
