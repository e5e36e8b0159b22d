/*
 * Shows a batch's subjects as tabs, each page holding that subject's chapters, and requests
 * today's live classes for the same board and batch. onCreate reads the batch and subject values
 * from arguments; onCreateView binds views, starts the shimmer, requests today's classes, then
 * builds the tabs from the subjects in the arguments or, failing those, from one of the view
 * model's subject LiveData chosen by the stored boardSwitch flag. loadSubjects wires adapter, tab
 * mediator, tab styling, page callback and scroll arrows, then hides the shimmer. Class-card
 * callbacks open popups or activities, and each request built here is tagged "e" so destroy
 * callbacks can cancel it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import app.adapter.TodayClassCallback;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import app.core.UiTask;

import util.BitUtils;

import pager.PageChangeListener;
import callback.Serializer;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.material.tabs.TabLayoutMediator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.SubjectChapterPagerAdapter;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.TabSelectionStyler;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeErrorListener;
import dorvalio.technologies.doubtbuzzter2.fragments.VolleyResponseHandler;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.TodayClassDto;
import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterPopUpDto;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class SubjectChapterTabsFragment extends Fragment implements TodayClassCallback {

    /**
     * Start tab when no subjectId was passed. When a subjectId is given but is not among the
     * subjects, indexOf yields -1 and that value, not this one, reaches setCurrentItem and the
     * initial UiTask.
     */
    public static final int NO_SELECTION = 0;

    public LinearLayout containerLayout, lockedContainer, listContainer;
    public RecyclerView recyclerView;
    /**
     * Raw list of SubjectModel, from the "subjects" argument or from the view model;
     * onSaveInstanceState casts it to Serializable, which throws ClassCastException if the list
     * type is not serializable.
     */
    public List subjects;
    public RelativeLayout errorLayout;
    public ShimmerFrameLayout shimmerLayout;
    public String itemId, batchName, boardCode, subjectId;
    public TextView subtitleText, emptyText;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public SubjectChapterPagerAdapter pagerAdapter;

    private TabLayoutMediator tabMediator;
    private TabSelectionStyler tabSelectionStyler;
    private PageChangeListener pageChangeListener;
    /**
     * Kept as one field so onViewDetachedFromWindow removes the very instance that was added; a
     * new method reference there would be a different object and the old listener would stay
     * registered.
     */
    private final ViewTreeObserver.OnScrollChangedListener tabScrollListener = this::updateTabArrows;

    public HomeScreenViewModel2 viewModel;
    public Dialog upcomingStatusDialog, subscriptionLockDialog;

    public CardView leftArrow, rightArrow;

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * fragment is created; results of the subscription screen launched by onClassCompleted go to
     * TodayClassResponseListener with mode 1.
     */
    public final ActivityResultLauncher campaignLauncher =
            registerForActivityResult(
                    new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    new TodayClassResponseListener(this, 1)
            );

    @Override
    public void onClassClicked(int type, TodayClassDto task) {

        // type is tested against 1 before 2, so when both match only the upcoming popup branch
        // runs; any other type does nothing.
        try {
            // ---------- Upcoming → Show Popup ----------
            if (BitUtils.matches(type, 1)) {
                if (task.getChapterLiveDto() != null && task.getChapterLiveDto().getUpcomingStatusPopUp() != null) {
                    ChapterPopUpDto dto = task.getChapterLiveDto().getUpcomingStatusPopUp();
                    if (dto != null) {
                        try {
                            // An earlier popup still showing is closed first so only one upcoming
                            // dialog is open, and the field keeps the newest one for onDestroyView
                            // to dismiss.
                            if (upcomingStatusDialog != null && upcomingStatusDialog.isShowing()) {
                                upcomingStatusDialog.dismiss();
                                upcomingStatusDialog = null;
                            }

                            upcomingStatusDialog = AppUtils.showMessageDialog(requireContext(),
                                    dto.getTitle(), dto.getSubTitle(), dto.getBtnName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            // ---------- Locked → Show locked popup ----------
            else if (BitUtils.matches(type, 2)) {
                // Nothing is shown for a card of this type that is not locked.
                if (task.isLocked()) {
                    SubscriptionLockPopupDto popupDto = task.getSubscriptionLockPopupDto();
                    try {
                        Log.d("e", "----> Dialog Lock: ");

                        // A missing lock DTO is replaced by an empty one so the lock dialog still
                        // appears.
                        if (popupDto == null) popupDto = new SubscriptionLockPopupDto();

                        if (subscriptionLockDialog != null && subscriptionLockDialog.isShowing()) {
                            subscriptionLockDialog.dismiss();
                            subscriptionLockDialog = null;
                        }

                        subscriptionLockDialog = AppUtils.showSubscriptionLockDialog(requireContext(), popupDto);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRetry() {
        // Sends a POST with no body to the mark-viewed endpoint; its result goes to
        // ResponseDispatcher2 mode 25 and failures to HomeErrorListener mode 16. Nothing here
        // changes the screen.
        try {
            ResponseDispatcher2 responseDispatcher = new ResponseDispatcher2(25);
            HomeErrorListener errorListener = new HomeErrorListener(requireContext(), 16);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, // POST
                    "/secure/user/mark-viewed-recorded-live-lecture",
                    null,
                    responseDispatcher,
                    errorListener
            );

            jsonObjectRequest.setTag("e");
            BridgeHost.getInstance(requireContext()).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any missing key leaves its field null, and an exception while reading is ignored,
        // leaving the remaining fields as they were.
        if (getArguments() != null) {
            try {
                itemId = getArguments().getString("id");
                boardCode = getArguments().getString("boardCode");
                batchName = getArguments().getString("name");
                subjectId = getArguments().getString("subjectId");

                // When this list is present, onCreateView builds the tabs from it directly and
                // never observes the view model.
                subjects = (List) getArguments().getSerializable("subjects");

            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chapter_fragment, container, false);

        errorLayout = view.findViewById(R.id.error_layout);
        containerLayout = view.findViewById(R.id.containerLayout);
        subtitleText = view.findViewById(R.id.title);

        recyclerView = view.findViewById(R.id.recyclerView);
        final RelativeLayout tabContainer = view.findViewById(R.id.tab_container);

        tabLayout = view.findViewById(R.id.tabLayout);
        // On scroll/layout change, fade in/out arrows depending on whether more tabs exist
        tabLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Added on attach and removed on detach, so arrow updates only fire while the tab
                // strip is in a window and the listener is not left on an old ViewTreeObserver.
                v.getViewTreeObserver().addOnScrollChangedListener(tabScrollListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(tabScrollListener);
            }
        });
        leftArrow = view.findViewById(R.id.leftArrow);
        rightArrow = view.findViewById(R.id.rightArrow);

        viewPager = view.findViewById(R.id.viewPager);

        listContainer = view.findViewById(R.id.listContainer);
        shimmerLayout = view.findViewById(R.id.shimmerLayout);

        lockedContainer = view.findViewById(R.id.lockedContainer);

        emptyText = view.findViewById(R.id.emptyText);

        // Every content area starts hidden; setShimmerVisible(true) then reveals the list
        // container with the shimmer until loadSubjects finishes or fails.
        errorLayout.setVisibility(View.GONE);

        listContainer.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
        lockedContainer.setVisibility(View.GONE);

        setShimmerVisible(true);

        if (StringUtils.isNotEmpty(batchName))
            subtitleText.setText(batchName + getString(R.string.text_subjects));

        // The cast requires the application object to be MyApplication.
        viewModel = ((MyApplication) requireContext().getApplicationContext()).primaryViewModel;

        // Today's classes are requested independently of the subjects, so either can arrive first.
        fetchTodayClasses();

        if (subjects != null) {
            loadSubjects(subjects);
        } else {
            // boardSwitch picks which subject LiveData drives the tabs. Observers owned by this
            // fragment are removed from another LiveData first, and the new observer is tied to
            // the view's lifecycle, so it stops when the view is destroyed; each emission rebuilds
            // the tabs through loadSubjects.
            boolean boardSwitch = MyApplication.getBoolean("boardSwitch");
            Log.d("e", "getSubscribedSubjects: " + boardSwitch);

            if (boardSwitch) {
                viewModel.nonBoardSubjects.removeObservers(this);
                viewModel.boardSubjects.observe(getViewLifecycleOwner(), (subjects) -> {
                    loadSubjects((List) subjects);
                });
            } else {
                viewModel.boardSubscribedSubjects.removeObservers(this);
                viewModel.nonBoardSubjects.observe(getViewLifecycleOwner(), (subjects) -> {
                    loadSubjects((List) subjects);
                });
            }
        }

        return view;
    }

    /**
     * Runs again on each LiveData emission: the previous mediator is detached and the previous tab
     * styler and page callback removed before new ones are added, so listeners do not pile up
     * across calls.
     */
    public void loadSubjects(List subjects) {
        // sort a copy to avoid upsetting the original list
        ArrayList<SubjectModel> sortedSubjects = new ArrayList<>(subjects);
        sortedSubjects.sort(Comparator.comparing(SubjectModel::getPriority));

        Log.d("e", "Subjects: " + subjects.toString());

        try {
            // IDs follow the sorted order, so an ID's index is its tab position. For priorities 2,
            // 1, 3 on subjects A, B, C the order is B, A, C, and subjectId A gives startIndex 1.
            ArrayList<String> subjectIds = new ArrayList<>();
            for (SubjectModel model : sortedSubjects) {
                subjectIds.add(model.getId());
            }

            int startIndex = NO_SELECTION;
            if (StringUtils.isNotEmpty(this.subjectId)) {
                startIndex = subjectIds.indexOf(this.subjectId);
            }

            Log.d("e", "Subjects: " + this.subjectId + ", index: " + startIndex);

            pagerAdapter = new SubjectChapterPagerAdapter(requireActivity(), sortedSubjects, boardCode);
            viewPager.setAdapter(pagerAdapter);

            // The offscreen limit equals the subject count, so subject pages stay created once
            // built instead of being recreated while swiping; Math.max keeps it at least 1, the
            // smallest value ViewPager2 accepts apart from its default, even with no subjects.
            viewPager.setOffscreenPageLimit(Math.max(1, pagerAdapter.items.size()));

            // The page is chosen without animation before the mediator attaches; attach then
            // builds the tabs and selects the tab of the current page.
            viewPager.setCurrentItem(startIndex, false);
            if (tabMediator != null) tabMediator.detach();
            // Labels come from sortedSubjects, the same list the adapter pages use, so tab i names
            // the subject shown on page i.
            TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new ChaptersBySubjectResponseListener(sortedSubjects));
            mediator.attach();
            tabMediator = mediator;

            if (tabSelectionStyler != null) tabLayout.removeOnTabSelectedListener(tabSelectionStyler);
            tabSelectionStyler = new TabSelectionStyler(1);
            tabLayout.addOnTabSelectedListener(tabSelectionStyler);

            // Initial pass after layout is ready
            tabLayout.post(new UiTask(this, startIndex, 12));

            // Sync selected tab & arrow state when user swipes pages
            if (pageChangeListener != null) viewPager.unregisterOnPageChangeCallback(pageChangeListener);
            pageChangeListener = new PageChangeListener(this, 6);
            viewPager.registerOnPageChangeCallback(pageChangeListener);

            // Arrow click → animate tab scroll
            leftArrow.setOnClickListener(new ScrollButtonClickListener(this, 0));
            rightArrow.setOnClickListener(new ScrollButtonClickListener(this, 1));

            // Tabs and pager are shown only after every step above succeeded; on an exception they
            // keep their layout visibility and only the shimmer is hidden.
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            MyApplication.checkSubscriptionStatus(requireContext(), new Serializer(this));

            setShimmerVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
            setShimmerVisible(false);
        }

    }

    public void fetchTodayClasses() {
        // Query parameters are boardCode, batchName and screen; the response goes to
        // TodayClassResponseListener mode 0 and failures to VolleyResponseHandler mode 5.
        HashMap<String, String> keyValue = new HashMap<>();
        keyValue.put("boardCode", boardCode);
        keyValue.put("batchName", batchName);
        keyValue.put("screen", "e");
        Log.d("e", "--> Today's Task Request: " + keyValue.toString());
        String url = AppUtils.buildUrlWithParams("/secure/toDoList/live-classes", keyValue);
        TodayClassResponseListener responseListener = new TodayClassResponseListener(this, 0);
        VolleyResponseHandler errorListener = new VolleyResponseHandler(this, getContext(), 5);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, // GET
                url,
                null,
                responseListener,
                errorListener
        );

        // The "e" tag lets onDestroy and onDestroyView cancel the request if the screen goes away
        // before it completes.
        jsonObjectRequest.setTag("e");
        BridgeHost.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Applies the search text to the adapter filter of each cached ChaptersBySubjectFragment page.
     * Iterating a copied array keeps the loop unaffected if the cache changes meanwhile, and a
     * failing page is skipped without stopping the rest; before loadSubjects has run, pagerAdapter
     * is null and the outer catch ends the call.
     */
    public void filterNotes(String text) {
        try {
            Log.d("e", "Notes filter: " + text);

            Collection<Fragment> fragments = pagerAdapter.fragmentCache.values();

            for (Fragment fragment : fragments.toArray(new Fragment[0])) {
                if (fragment instanceof ChaptersBySubjectFragment) {
                    ChaptersBySubjectFragment chaptersFragment = (ChaptersBySubjectFragment) fragment;
                    try {
                        chaptersFragment.adapter.filter.filter(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list container is toggled together with the shimmer, so hiding the shimmer also hides
     * that container.
     */
    public void setShimmerVisible(boolean visible) {
        Log.d("e", "Shimmer : " + visible);
        if (visible) {
            listContainer.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
        } else {
            listContainer.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows each arrow only when tabs lie beyond that edge. With a 400 px wide TabLayout over a
     * 1000 px strip: at scrollX 0 only the right arrow shows, at 300 both show, and at 600 only
     * the left shows, since 600 + 400 is not below 1000.
     */
    public void updateTabArrows() {
        if (tabLayout == null || tabLayout.getChildCount() == 0) return;

        // Current scroll position
        int scrollX = tabLayout.getScrollX();
        int visibleWidth = tabLayout.getWidth();
        int totalWidth = tabLayout.getChildAt(0).getWidth(); // width of TabStrip

        // Left arrow: show if we have tabs to the left
        leftArrow.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);

        // Right arrow: show if more tabs exist beyond current window
        rightArrow.setVisibility((scrollX + visibleWidth) < totalWidth ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUrlSelected(String url) {
        AppUtils.showInfoSnackbar(containerLayout, url);
    }

    @Override
    public void onDestroy() {
        // Cancels again any request tagged "e" still queued, including ones started after the view
        // was destroyed.
        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll("e");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll("e");
        // Open dialogs are dismissed and released with the view so they do not outlive it.
        if (upcomingStatusDialog != null && upcomingStatusDialog.isShowing()) {
            upcomingStatusDialog.dismiss();
            upcomingStatusDialog = null;
        }

        if (subscriptionLockDialog != null && subscriptionLockDialog.isShowing()) {
            subscriptionLockDialog.dismiss();
            subscriptionLockDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys mirror the argument keys read in onCreate.
        outState.putString("id", itemId);
        outState.putString("name", batchName);
        outState.putString("boardCode", boardCode);
        outState.putString("subjectId", subjectId);

        outState.putSerializable("subjects", (Serializable) subjects);
    }

    @Override
    public void onClassCompleted(TodayClassDto task) {
        // Locked cards open the subscription screen through campaignLauncher, passing lock data
        // when present; other cards open the lecture activity directly.
        if (task.isLocked()) {
            SubscriptionLockPopupDto dto = task.getSubscriptionLockPopupDto();
            Intent campaignIntent = new Intent(requireContext(), CampaignSubscriptionActivity.class);

            if (dto != null) {
                campaignIntent.putExtra("subscription_lock_data", dto);
            }

            campaignLauncher.launch(campaignIntent);
        } else {
            final Intent intent = new Intent(requireContext().getApplicationContext(), MicrolectureListActivity.class);

            intent.putExtra("chapterId", task.getChapterId());
            intent.putExtra("chapterName", task.getChapterName());
            intent.putExtra("hideTapTarget", true);
            intent.putExtra("microLectureId", task.getMicroLectureId());
            intent.putExtra("openVideo", true);

            // Open Microlecture Event
            HashMap<String, Object> objectHashMap = new HashMap<>();
            // The intent's string form is logged, not its individual extras.
            objectHashMap.put("parametersDetail", String.valueOf(intent));
            objectHashMap.put("cardType", "lecture");
            MyApplication.logEvent("todays_task_card_clicked", objectHashMap);

            requireContext().startActivity(intent);

            // For demo lectures a true flag is saved under userId + "_" + microLectureId, so user
            // u1 and lecture m9 give u1_m9, and demo progress for the chapter is posted; its
            // result goes to TodayClassResponseListener mode 2.
            if (task.isDemoLecture()) {
                String demoKey = MyApplication.getString2("userId") + "_" + task.getMicroLectureId();
                MyApplication.saveData(true, demoKey);

                String chapterCode = task.getChapterCode();
                String chapterId = task.getChapterId();
                try {
                    HashMap<String, String> keyValue = new HashMap<>();
                    keyValue.put("chapterId", chapterId);
                    Log.d("e", "Progress API Request: " + keyValue.toString());
                    String url = AppUtils.buildUrlWithParams("/secure/user-personalised-learning-path/chapter/demo/progress", keyValue);
                    TodayClassResponseListener responseListener = new TodayClassResponseListener(this, 2);
                    ResponseDispatcher2 errorListener = new ResponseDispatcher2(24);

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.POST, // POST
                            url,
                            null,
                            responseListener,
                            errorListener
                    );

                    jsonObjectRequest.setTag("e");
                    BridgeHost.getInstance(requireContext()).addToRequestQueue(jsonObjectRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onError(String source) {
        try {
            // The identifier goes in the JSON body; a JSONException from put is caught below and
            // no request is sent. Failures of the request go to HomeErrorListener mode 17.
            JSONObject keyValue = new JSONObject();
            keyValue.put("identifier", source);
            ResponseDispatcher2 responseListener = new ResponseDispatcher2(23);
            HomeErrorListener errorListener = new HomeErrorListener(requireContext(), 17);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, // POST
                    "/secure/user/video-completion",
                    keyValue,
                    responseListener,
                    errorListener
            );

            jsonObjectRequest.setTag("e");
            BridgeHost.getInstance(requireContext()).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
