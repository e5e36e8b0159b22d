/*
 * Shows chapters grouped by subject in a tabbed pager together with a today's-tasks section, and
 * reacts to taps on class cards. onCreate reads the title, subject id and board code from a
 * deep-link URI or intent extras, hides every section, wires search, connectivity and back
 * handling, and starts the today's-tasks GET. Because refreshPending starts true, the onResume
 * that follows onCreate fetches the one-shot lectures; markForRefresh makes the next resume fetch
 * them again. showSubjects rebuilds the pager and tab mediator from a subject list and preselects
 * the requested subject, after which filterNotes can filter the cached one-shot fragments. The
 * class callbacks open dialogs, start lecture or subscription screens, or post progress, with
 * every request tagged with the screen name.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.TodayClassCallback;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ApiFailureListener;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.activity.UnlockActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.OneShotChapterFragment;
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.TodayClassDto;
import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterPopUpDto;

import callbacks.ActivityCallback;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;


import app.network.NetworkMonitor;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.listeners2.BackPressCallback;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.preference.TaggedHolder;

import app.core.TaskDispatcher;

public class ChapterListBySubjectsActivity extends BasePopUpActivity implements ActivityCallback,
        TodayClassCallback {

    /**
     * Used for this screen's log lines.
     */
    private static final String TAG = "ChapterListBySubjectsActivity";
    /** Class-init markers read by this screen's listeners and dispatchers. */
    public static final int ACTIVITY_ID = 0, STABILITY = 0, selectedMode = 0, $r8$clinit = 0;

    public RelativeLayout rootLayout;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public SubjectChapterPagerAdapter pagerAdapter;
    /**
     * The mediator and tab listener are kept in fields so the next showSubjects can detach or
     * remove them before attaching new ones.
     */
    public com.google.android.material.tabs.TabLayoutMediator tabMediator;
    public tabs.TabSelectionListener tabSelectionListener;

    public String subjectId, boardCode, title;

    public ShimmerFrameLayout loadingShimmer;

    public LinearLayout backLayout;
    public SearchView searchView;

    public CardView firstCard, secondCard;

    public RelativeLayout oneShotLayout;
    public RelativeLayout filterLayout, todaysTaskLayout;
    public ShimmerFrameLayout todaysTaskShimmer;
    public RecyclerView recyclerView;
    public TextView countView, subtitleView;
    public LinearLayout emptyStateLayout;

    /**
     * Each holds the currently shown dialog of its kind, so a new one replaces the old one instead
     * of stacking on it.
     */
    public Dialog lockDialog, popupDialog;

    public TextView titleView;

    Gson gson = new Gson();
    /**
     * When true, the next onResume reloads the one-shot lectures and clears it; onCreate and
     * markForRefresh set it.
     */
    public boolean refreshPending;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list_by_subject);

        // The deep-link URI wins over the extras; when present, extras are not read at all.
        Uri deepLink = getIntent().getData();
        if (deepLink != null) {
            title = deepLink.getQueryParameter("title");
            subjectId = deepLink.getQueryParameter("SubjectId");
            String SubjectCode = deepLink.getQueryParameter("SubjectCode");
            boardCode = deepLink.getQueryParameter("boardCode");
            String batchName = deepLink.getQueryParameter("batchName");
        } else {
            title = getIntent().getStringExtra("title");
            subjectId = getIntent().getStringExtra("SubjectId");
            String SubjectCode = getIntent().getStringExtra("SubjectCode");
            boardCode = getIntent().getStringExtra("boardCode");
            String batchName = getIntent().getStringExtra("batchName");
        }

        Log.d(TAG, "onCreate: " + boardCode);

        if (StringUtils.isEmpty(title)) {
            // The fallback key adds a "_v2" suffix, e.g. language "en" reads
            // "adaptive_chapters_by_subject_screen_title_en_v2".
            title = FirebaseRemoteConfig.getInstance().getString(
                    "adaptive_chapters_by_subject_screen_title_" + MyApplication.getString2("My_Lang") + "_v2"
            );
        }

        LinearLayout contentLayout = findViewById(R.id.subjectContentLayout);
        loadingShimmer = findViewById(R.id.oneShotShimmer);
        todaysTaskShimmer = findViewById(R.id.todaysTaskShimmer);

        backLayout = findViewById(R.id.backLayout);
        rootLayout = findViewById(R.id.rootLayout);
        oneShotLayout = findViewById(R.id.oneShotLayout);

        RelativeLayout mainLayout = findViewById(R.id.mainLayout);

        titleView = findViewById(R.id.title);
        tabLayout = findViewById(R.id.subjectTabLayout);
        firstCard = findViewById(R.id.firstCard);
        secondCard = findViewById(R.id.secondCard);
        viewPager = findViewById(R.id.subjectViewPager);
        filterLayout = findViewById(R.id.subjectFilterLayout);
        todaysTaskLayout = findViewById(R.id.todaysTaskLayout);
        subtitleView = findViewById(R.id.subtitleView);
        emptyStateLayout = findViewById(R.id.subjectEmptyStateLayout);
        countView = findViewById(R.id.countView);
        recyclerView = findViewById(R.id.recyclerView);

        // Every section starts hidden; each request later shows its own shimmer and then its
        // result.
        emptyStateLayout.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);
        todaysTaskLayout.setVisibility(View.GONE);
        loadingShimmer.setVisibility(View.GONE);
        todaysTaskShimmer.setVisibility(View.GONE);
        // Guarantees the initial lecture load, since onResume always follows onCreate.
        refreshPending = true;

        // Both cards use the same listener class, told apart by the index 0 or 1.
        firstCard.setOnClickListener(new SubjectClickListener(this, 0));

        secondCard.setOnClickListener(new SubjectClickListener(this, 1));

        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }

        // Registered once on the tab layout's view tree, so it is called on every scroll change
        // inside that tree.
        tabLayout.getViewTreeObserver().addOnScrollChangedListener(new TabScrollArrowListener(this));

        backLayout.setOnClickListener(view -> onBackPressed());

        searchView = findViewById(R.id.searchView);

        searchView.setQueryHint(getResources().getString(R.string.search_topic_message_accessibility));

        searchView.setOnQueryTextFocusChangeListener(new ChapterFocusChangeListener(1));


        ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_button);
        searchIcon.setOnClickListener(v -> {
            searchView.invalidate();
            searchView.requestFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Closing the search clears the filter; returning false keeps SearchView's default close
        // handling.
        searchView.setOnCloseListener(() -> {
            searchView.invalidate();
            searchView.requestFocus();

            filterNotes("");

            return false;
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // happens only on text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-blank text is trimmed and lowercased before filtering, e.g. "  Optics "
                // becomes "optics"; blank or null text resets the filter with "".
                if (StringUtils.isNotBlank(newText)) {
                    String searchText = newText.trim().toLowerCase();

                    if (StringUtils.isNotEmpty(searchText)) {
                        filterNotes(searchText);
                    } else {
                        filterNotes("");
                    }

                } else {
                    filterNotes("");
                }
                return false;
            }
        });

        new NetworkMonitor(this).observe(this, new ConnectivityObserver(this));

        // The connection state is published only when the stored flag for that state is false; an
        // offline start also shows a long error snackbar.
        if (AppUtils.isNetworkAvailable(this)) {
            if (!MyApplication.getBoolean("connectionConnected")) {
                AppUtils.publishConnectionState(true);
            }
        } else {
            if (!MyApplication.getBoolean("connectionDisconnected")) {
                AppUtils.publishConnectionState(false);
            }

            AppUtils.showErrorSnackbarLong(
                    rootLayout, getString(R.string.something_went_wrong)
            );
        }

        // Added to the OnBackPressedDispatcher with this activity as lifecycle owner, so it
        // handles back presses only while the activity is alive.
        BackPressCallback callback = new BackPressCallback(this, 20);

        getOnBackPressedDispatcher().addCallback(ChapterListBySubjectsActivity.this, callback);

        // Today's tasks are requested once per creation; the one-shot lectures come from onResume
        // instead.
        loadTodaysTasks();
    }

    /**
     * Static back handler: logs the click with the given type, then either dismisses the search
     * keyboard or finishes the screen.
     */
    public static void handleBackPress(ChapterListBySubjectsActivity activity, String type) {
        // Analytics failures are swallowed so they can never block navigation.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", type);
            MyApplication.logFirebaseEventWithParams("one_shot_lecture_back_click", params);
        } catch (Exception ignored) {
        }
        // With the search focused, the press only hides the keyboard and clears focus, and the
        // screen stays open.
        if (activity.searchView != null && activity.searchView.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.searchView.getWindowToken(), 0);
            }
            activity.searchView.clearFocus();
        } else {
            // Objects.equals makes a missing "Screen" extra simply not match; only "e" saves the
            // flag before finishing.
            if (Objects.equals(activity.getIntent().getStringExtra("Screen"), "e")) {
                MyApplication.saveData(true, "GO_TO_LEARN_FRAGMENT");
            }
            activity.finish();
        }
    }

    // Highlights the custom tab view when selected and resets it otherwise
    public static void updateTabStyle(ChapterListBySubjectsActivity activity, com.google.android.material.tabs.TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        // Tabs without a custom view are left untouched.
        if (customView != null) {
            MaterialCardView tabCard = customView.findViewById(R.id.tabCard);
            TextView tabTitle = customView.findViewById(R.id.tabTitle);
            // Both fonts are loaded on each call, whichever one is applied.
            Typeface unselectedTypeface = androidx.core.content.res.ResourcesCompat.getFont(activity, R.font.tab_unselected);
            Typeface selectedTypeface = androidx.core.content.res.ResourcesCompat.getFont(activity, R.font.tab_selected);
            // Selected tabs get a filled card with no stroke; unselected ones get a light card
            // with a 2-pixel outline and a different text colour.
            if (selected) {
                tabCard.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.tab_selected_background));
                tabCard.setStrokeWidth(0);
                tabTitle.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.tab_light_color));
                tabTitle.setTypeface(selectedTypeface);
            } else {
                tabCard.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.tab_light_color));
                tabCard.setStrokeWidth(2);
                tabCard.setStrokeColor(androidx.core.content.ContextCompat.getColor(activity, R.color.tab_unselected_stroke));
                tabTitle.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.tab_unselected_text));
                tabTitle.setTypeface(unselectedTypeface);
            }
        }
    }

    public final void filterNotes(String newText) {
        try {
            Log.d(TAG, "Notes filter: " + newText);

            // Before showSubjects creates pagerAdapter this dereference throws, and the outer
            // catch swallows it, so text typed before the subjects arrive filters nothing.
            for (Fragment fragment : pagerAdapter.fragmentCache.values()) {
                // Fragments of any other type in the cache are skipped.
                if (fragment instanceof OneShotChapterFragment) {  // Check fragment type
                    OneShotChapterFragment oneShotFragment = (OneShotChapterFragment) fragment;
                    // The inner try keeps one failing fragment from stopping the others.
                    try {
                        oneShotFragment.adapter.filter.filter(newText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSubjects(List<NameAndIdDto> subjects) {
        Log.d(TAG, "Subjects: " + subjects.toString());

        try {

            // The ids are collected in list order so the requested subject's position can be
            // found.
            List<String> subjectIdList = new ArrayList<>();
            for (NameAndIdDto dto : subjects) {
                subjectIdList.add(dto.getId());
            }

            // An empty subjectId selects page 0; otherwise the id's position is used, e.g. ids
            // [s1, s2, s3] with subjectId s2 give 1.
            int selectedIndex = StringUtils.isNotEmpty(subjectId) ?
                    subjectIdList.indexOf(subjectId) : 0;
            Log.d(TAG, "Subject Id List: " + subjectIdList.toString());

            pagerAdapter = new SubjectChapterPagerAdapter(
                    ChapterListBySubjectsActivity.this,
                    ChapterListBySubjectsActivity.this, subjects, title);
            viewPager.setAdapter(pagerAdapter);

            // Keeps every subject page alive; Math.max keeps the limit at 1 or more, since
            // ViewPager2 rejects 0, which an empty list would otherwise give.
            viewPager.setOffscreenPageLimit(Math.max(1, pagerAdapter.items.size()));

            // Attach TabLayout with ViewPager. A reload replaces the previous mediator and tab
            // listener instead of adding more.
            if (tabMediator != null) {
                tabMediator.detach();
            }
            tabMediator = new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, new TaskDispatcher(26, this, subjects));
            tabMediator.attach();

            if (tabSelectionListener != null) {
                tabLayout.removeOnTabSelectedListener(tabSelectionListener);
            }
            tabSelectionListener = new tabs.TabSelectionListener(this, 3);
            tabLayout.addOnTabSelectedListener(tabSelectionListener);

            // Tabs and pager are shown whatever the subject count, including one.
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            // The subscription check starts only after the pager is built.
            MyApplication.checkSubscriptionStatus(this, new TaggedHolder(this, 25));

            // Posting defers the page change until the current setup pass finishes; false jumps
            // without an animation.
            viewPager.post(() -> {
                viewPager.setCurrentItem(
                        selectedIndex,
                        false
                );
            });
        } catch (Exception e) {
            // Any failure is printed and swallowed, leaving the pager as far as setup got.
            e.printStackTrace();
        }
    }

    @Override
    public final void onReloadRequested() {
        // A reload request refetches the one-shot lecture list directly, not waiting for the next
        // resume.
        loadOneShotLectures();
    }

    @Override
    public final void markForRefresh() {
        // Only flags the reload; the fetch happens on the next onResume.
        refreshPending = true;
    }

    @Override
    public final void onRetry() {
        try {
            // A POST with no body; the outcome goes to the dispatcher and the failure listener.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    "/secure/user/mark-viewed-recorded-live-lecture",
                    null,
                    new ResponseDispatcher2(6),
                    new ApiFailureListener(this, 21)
            );

            jsonObjectRequest.setTag("ChapterListBySubjectsActivity");
            BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadOneShotLectures() {
        // The shimmer replaces the one-shot section until the response listener handles the
        // result.
        loadingShimmer.startShimmer();
        loadingShimmer.setVisibility(View.VISIBLE);

        oneShotLayout.setVisibility(View.GONE);

        HashMap<String, Object> params = new HashMap<>();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/neet/one-shot-lectures", params),
                null,
                new SubjectChapterResponseListener(this, 0),
                new ChapterErrorListener(this, this, 1)
        );

        // Every request on this screen carries the same tag, so they can be cancelled together by
        // that tag.
        jsonObjectRequest.setTag("ChapterListBySubjectsActivity");
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // When this stored flag is set, UnlockActivity opens once for a chapter condition, and the
        // flag is cleared so later resumes skip it.
        if (MyApplication.getBoolean("neet_adaptive_chapter_completion_screen_visible")
        ) {
            Intent intent = new Intent(this, UnlockActivity.class);
            intent.putExtra("condition_type", "chapter");
            startActivity(intent);

            MyApplication.saveData(
                    false,
                    "neet_adaptive_chapter_completion_screen_visible"
            );
        }

        // Reloads only when flagged, then clears the flag so plain resumes don't refetch.
        if (refreshPending) {
            loadOneShotLectures();
            refreshPending = false;
        }
    }

    public final void loadTodaysTasks() {

        HashMap<String, Object> params = new HashMap<>();
        // The screen name is sent as a parameter with the today's-tasks request.
        params.put("screen", "ChapterListBySubjectsActivity");

        Log.d(TAG, "--> Today's Task Request: " + params.toString());

        // The shimmer stands in for the task section until its response arrives.
        todaysTaskShimmer.startShimmer();
        todaysTaskShimmer.setVisibility(View.VISIBLE);

        todaysTaskLayout.setVisibility(View.GONE);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/toDoList/live-classes",
                        params),
                null,
                new SubjectChapterResponseListener(this, 1),
                new ChapterErrorListener(this, this, 0)
        );

        jsonObjectRequest.setTag("ChapterListBySubjectsActivity");
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public final void onUrlSelected(String url) {
        // The selected URL is only shown as an info snackbar.
        AppUtils.showInfoSnackbar(rootLayout, url);
    }

    @Override
    public final void onClassClicked(int componentTypeFlag, TodayClassDto todayClass) {
        try {
            // Flag 1 shows the upcoming-class popup and flag 2 the subscription lock; any other
            // value does nothing.
            if (componentTypeFlag == 1) {

                // Without live-chapter data or a popup, no dialog is shown.
                if (todayClass.getChapterLiveDto() == null ||
                        todayClass.getChapterLiveDto().getUpcomingStatusPopUp() == null) {
                    return;
                }

                ChapterPopUpDto upcomingStatusPopUp = todayClass.getChapterLiveDto().getUpcomingStatusPopUp();

                try {
                    if (upcomingStatusPopUp != null) {
                        // An open popup is dismissed first so only one is on screen.
                        if (popupDialog != null && popupDialog.isShowing()) {
                            popupDialog.dismiss();
                            popupDialog = null;
                        }
                        popupDialog = AppUtils.showMessageDialog(
                                this, upcomingStatusPopUp.getTitle(), upcomingStatusPopUp.getSubTitle(), upcomingStatusPopUp.getBtnName()
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (componentTypeFlag == 2) {
                // Unlocked classes show no lock dialog.
                if (!todayClass.isLocked()) return;
                SubscriptionLockPopupDto subscriptionLockPopupDto = todayClass.getSubscriptionLockPopupDto();
                try {
                    Log.d(TAG, "----> Dialog Lock: ");
                    // A missing lock payload is replaced by an empty default instance so the
                    // dialog still opens.
                    subscriptionLockPopupDto = subscriptionLockPopupDto == null
                            ? new SubscriptionLockPopupDto() : subscriptionLockPopupDto;
                    if (lockDialog != null && lockDialog.isShowing()) {
                        lockDialog.dismiss();
                        lockDialog = null;
                    }
                    lockDialog = AppUtils.showSubscriptionLockDialog(this, subscriptionLockPopupDto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered in a field initializer so registration happens during construction, before the
     * activity starts, as registerForActivityResult requires; results go to the response listener
     * given index 2.
     */
    public final androidx.activity.result.ActivityResultLauncher resultLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new SubjectChapterResponseListener(this, 2)
    );

    @Override
    public final void onClassCompleted(TodayClassDto todayClass) {

        // Locked classes open the subscription screen through resultLauncher, so its result
        // returns to this screen.
        if (todayClass.isLocked()) {
            SubscriptionLockPopupDto subscriptionLockPopupDto = todayClass.getSubscriptionLockPopupDto();
            Intent intent2 = new Intent(this, CampaignSubscriptionActivity.class);
            if (subscriptionLockPopupDto != null) {
                intent2.putExtra("subscription_lock_data", subscriptionLockPopupDto);
            }
            resultLauncher.launch(intent2);
        } else {
            // Unlocked classes open the lecture list aimed at one micro-lecture, with openVideo
            // set to true.
            Intent intent = new Intent(this, MicrolectureListActivity.class);
            intent.putExtra("chapterId", todayClass.getChapterId());
            intent.putExtra("chapterName", todayClass.getChapterName());
            intent.putExtra("hideTapTarget", true);
            intent.putExtra("microLectureId", todayClass.getMicroLectureId());
            intent.putExtra("openVideo", true);
            HashMap<String, String> params = new HashMap<>();
            // The intent's string form is logged with the analytics event.
            params.put("parametersDetail", String.valueOf(intent));
            params.put("cardType", "lecture");
            MyApplication.logFirebaseEventWithParams("todays_task_card_clicked", params);
            startActivity(intent);

            // Demo lectures also record local progress and post it to the server.
            if (todayClass.isDemoLecture()) {
                // The key joins the user id and lecture id, e.g. user "u7" and lecture "m3" give
                // "u7_m3".
                String preservedKey = MyApplication.getString2("userId") +
                        "_" + todayClass.getMicroLectureId();
                MyApplication.savePreservedValue(true, preservedKey);

                String chapterCode = todayClass.getChapterCode();
                String chapterId = todayClass.getChapterId();

                try {
                    HashMap<String, Object> params1 = new HashMap<>();
                    // Only the chapter id is sent, as a URL parameter of the POST.
                    params1.put("chapterId", chapterId);

                    Log.d(TAG, "Progress API Request: " + params1.toString());

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.POST,
                            AppUtils.buildUrlWithParams("/secure/user-personalised-learning-path/chapter/demo/progress", params1),
                            null,
                            new SubjectChapterResponseListener(this, 3),
                            new ResponseDispatcher2(7)
                    );

                    jsonObjectRequest.setTag("ChapterListBySubjectsActivity");
                    BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onError(String selectedExam) {
        try {
            // The body carries the given string under "identifier".
            JSONObject requestBody = new JSONObject();
            requestBody.put("identifier", selectedExam);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    "/secure/user/video-completion",
                    requestBody,
                    new ResponseDispatcher2(8),
                    new ApiFailureListener(this, 22)
            );

            jsonObjectRequest.setTag("ChapterListBySubjectsActivity");
            BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            // Catches the checked JSONException from put as well as any error while queueing.
            e.printStackTrace();
        }
    }
}
