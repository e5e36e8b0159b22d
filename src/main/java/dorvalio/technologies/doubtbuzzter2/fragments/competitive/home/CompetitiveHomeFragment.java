/*
 * Builds the competitive home screen from several independent requests. Each request goes through
 * queue, which tags it with the fragment's name so onDestroyView can cancel all of them at once.
 * Answers reach CompetitiveResponseHandler by kind and fill the lists that the adapters from
 * setUpLists wrap, or go to the apply methods here. Loading starts from the connection monitor
 * observed in onViewCreated, and the cached title, header and view-model lists show before fresh
 * data arrives. Before each screen this fragment starts, prepareForNavigation closes the loader
 * and popup; onDestroyView runs it too.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HighlistAdapter;
import app.adapter.HomeCardAdapter;
import app.adapter.MultiTypeAdapter3;
import app.adapter.MultiTypeAdapter4;
import app.adapter.OnItemClickListener2;
import app.adapter.OnStringResultListener;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.preference.TaggedHolder;
import app.ui.OnCarouselClickListener;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.DialogDismissClickListener;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtStatusPanel;
import dorvalio.technologies.doubtbuzzter2.fragments.ContextAwareFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.FragmentCallbacks2;
import dorvalio.technologies.doubtbuzzter2.fragments.HeaderImageCallback;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeErrorListener;
import dorvalio.technologies.doubtbuzzter2.fragments.ImageLoadTarget;
import dorvalio.technologies.doubtbuzzter2.fragments.TodayClassFragment;
import dorvalio.technologies.doubtbuzzter2.model.HighlistModel;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenUIDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.SwitchUserClassCourseRequestDto;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.FeatureSectionModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.CompetitiveHomeScreenViewModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.MediaViewModel;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import ui.FeatureSectionListener;

/**
 * The NEET (competitive) home tab. The user profile (fetchHomeData → CompetitiveResponseHandler 3)
 * starts the sections: personalised paths and carousel from CompetitiveHomeScreenViewModel,
 * highlights, toppers, feature sections and the home screen UI from their requests, each answered
 * by CompetitiveResponseHandler with its kind. Taps go through HomeClickListener.
 */
public class CompetitiveHomeFragment extends ContextAwareFragment implements OnCarouselClickListener, OnStringResultListener,
        FeatureSectionListener, OnItemClickListener2 {

    public final Gson gson = new Gson();
    /**
     * Scoped to this fragment, so it outlives a configuration change. Its cachedHighlights and
     * cachedToppers back the highlights list and the toppers error handler.
     */
    public CompetitiveHomeScreenViewModel viewModel;
    /**
     * Taken from the application instance, so it is shared with other screens rather than scoped
     * to this fragment.
     */
    public MediaViewModel featureViewModel;
    public UserDto user;
    /**
     * Null when the host does not implement FragmentCallbacks2.
     */
    public FragmentCallbacks2 hostActivity;

    public View rootView;
    public View rootLayout;
    public NestedScrollView scrollView;
    public View anchorView;
    public View headerLayout;
    public ImageView campaignImage;
    public ImageView footerImage;
    public TextView homeTitle;
    public ImageView homeTitleIcon;
    public View switchLayout;
    public CompoundButton neetToggle;
    public View floatingButton;
    public View askQuestionView;
    public Boolean fabToggled = Boolean.FALSE;
    public int scrollState;

    public View carouselLoader;

    public View personalisedContainer;
    public TextView personalisedTitle;
    public ShimmerFrameLayout placeholderView;
    /**
     * The raw lists passed to the adapters in setUpLists are final, so they are changed in place
     * and the adapter is notified, never swapped for new lists.
     */
    public final ArrayList personalisedList = new ArrayList();
    public RecyclerView.Adapter personalisedAdapter;

    public TextView badgeTitleText;
    public RecyclerView highlightsRecycler;
    public ShimmerFrameLayout highlightShimmer;
    public final ArrayList highlightsList = new ArrayList();
    public HighlistAdapter highlightAdapter;

    public View campaignCard;
    public TextView toppersTitleText;
    public TextView toppersSubtitleText;
    public RecyclerView examBadgesRecycler;
    public ShimmerFrameLayout toppersCardShimmer;
    public View toppersShimmer;
    public final ArrayList examBadgesList = new ArrayList();
    public RecyclerView.Adapter examBadgeAdapter;

    public RecyclerView featureSectionRecycler;
    public ShimmerFrameLayout featureShimmer;
    public View leftArrow;
    public View rightArrow;
    public final ArrayList featureSectionList = new ArrayList();
    public RecyclerView.Adapter featureSectionAdapter;
    /**
     * Set in fetchFeatureSections before its request goes out.
     */
    public boolean featureSectionsLoading;

    public DoubtStatusPanel doubtStatusPanel;
    public Dialog progressDialog;
    public Dialog subscriptionDialog;
    public Dialog popupDialog;
    public Dialog noInternetDialog;
    /**
     * showPromoPopup only ever shows the first URL.
     */
    public final ArrayList<String> popupImageUrls = new ArrayList<>();

    public boolean isConnected;
    /** 1 while the profile request is out; every ApiErrorListener branch sets it back to 0. */
    public int loadingState;
    public int currentPage;
    public int userFetchState;
    /** The promo popup shows on the first profile answer of this view only. */
    public int remainingPopupRetries = 1;
    /**
     * While true, showBoardSwitchDialog opens nothing.
     */
    public boolean isSwitching;
    public SwitchUserClassCourseRequestDto switchCourseInfo;
    public String selectedCourseId;
    public MicroLectureContentDto microLectureContent;
    /**
     * Kept so onDestroyView can remove this exact listener instance.
     */
    private VisibleRectListener visibleRectListener;

    @Override
    public void onContextAttached(Context context) {
        // Any other host leaves hostActivity null, which prepareForNavigation's instanceof check
        // tolerates.
        if (context instanceof FragmentCallbacks2) {
            hostActivity = (FragmentCallbacks2) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_competitive_home, container, false);
        // rootView and rootLayout both refer to the inflated layout. setUpLists finds the
        // personalised recycler through rootView, so it must be set first.
        rootView = view;
        rootLayout = view;
        // ViewModelProvider(this) ties the view model to this fragment rather than to its
        // activity.
        viewModel = new ViewModelProvider(this).get(CompetitiveHomeScreenViewModel.class);
        featureViewModel = MyApplication.instance.mediaViewModel;
        MyApplication.currentFragment = this;

        scrollView = view.findViewById(R.id.competitive_scroll);
        anchorView = view.findViewById(R.id.competitive_how_to_anchor);
        headerLayout = view.findViewById(R.id.competitive_header);
        campaignImage = view.findViewById(R.id.competitive_header_image);
        footerImage = view.findViewById(R.id.competitive_footer_image);
        homeTitle = view.findViewById(R.id.competitive_title);
        homeTitleIcon = view.findViewById(R.id.competitive_title_icon);
        switchLayout = view.findViewById(R.id.competitive_switch_layout);
        neetToggle = view.findViewById(R.id.competitive_neet_toggle);
        floatingButton = view.findViewById(R.id.competitive_ask_doubt);
        // The ask-doubt button is held under two names; setUpClicks uses askQuestionView.
        askQuestionView = floatingButton;
        carouselLoader = view.findViewById(R.id.competitive_carousel_loader);

        personalisedContainer = view.findViewById(R.id.personalised_container);
        personalisedTitle = view.findViewById(R.id.personalised_title);
        placeholderView = view.findViewById(R.id.personalised_shimmer);

        badgeTitleText = view.findViewById(R.id.highlight_title);
        highlightsRecycler = view.findViewById(R.id.competitive_highlight_recycler);
        highlightShimmer = view.findViewById(R.id.competitive_highlight_shimmer);

        campaignCard = view.findViewById(R.id.competitive_toppers_card);
        toppersTitleText = view.findViewById(R.id.competitive_toppers_title);
        toppersSubtitleText = view.findViewById(R.id.competitive_toppers_subtitle);
        examBadgesRecycler = view.findViewById(R.id.competitive_toppers_recycler);
        toppersCardShimmer = view.findViewById(R.id.competitive_toppers_shimmer);
        // The same shimmer object under two names.
        toppersShimmer = toppersCardShimmer;

        featureSectionRecycler = view.findViewById(R.id.competitive_feature_recycler);
        featureShimmer = view.findViewById(R.id.competitive_feature_shimmer);
        leftArrow = view.findViewById(R.id.competitive_feature_left_arrow);
        rightArrow = view.findViewById(R.id.competitive_feature_right_arrow);

        // These run only after every view field above is looked up, since each of them reads those
        // fields.
        setUpLists();
        setUpClicks(view);
        setUpDialogs();

        // The saved state is applied before the listener is attached, so restoring it does not
        // fire SwitchCheckedListener.
        neetToggle.setChecked(MyApplication.getBoolean("neet_toggle_state"));
        neetToggle.setOnCheckedChangeListener(new SwitchCheckedListener(this, 1));
        // The switch row shows only when switchable course info was saved; applyNeetToggle later
        // makes it visible regardless.
        switchLayout.setVisibility(StringUtils.isNotEmpty(MyApplication.getString2("switchable_course_info")) ? View.VISIBLE : View.GONE);
        scrollView.setOnScrollChangeListener(new ScrollVisibilityListener(this));
        visibleRectListener = new VisibleRectListener(this);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(visibleRectListener);
        // onDestroyView unregisters this panel's listeners.
        doubtStatusPanel = new DoubtStatusPanel(view.findViewById(R.id.competitive_doubt_status_panel), requireActivity(), new TaggedHolder(this, 27));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The connection stream; its first value loads the home (HomeDataObserver default kind).
        new app.network.NetworkMonitor(requireContext()).observe(getViewLifecycleOwner(), new HomeDataObserver(this, 3));
    }

    @Override
    public void onDestroyView() {
        if (doubtStatusPanel != null) {
            doubtStatusPanel.unregisterListeners();
        }
        // The view is out of the window by now; the listener sits in the window's observer.
        if (visibleRectListener != null) {
            requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(visibleRectListener);
            visibleRectListener = null;
        }
        // Cancels every request that queue tagged, so Volley delivers none of their answers to
        // this destroyed view.
        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll("CompetitiveHomeFragment");
        // Dismisses the loader and the popup, which would otherwise stay attached to the window of
        // a view that is going away.
        prepareForNavigation();
        super.onDestroyView();
    }

    public void setUpLists() {
        Context context = requireContext();
        // Personalised paths stack vertically, while highlights, toppers and feature sections
        // scroll horizontally.
        personalisedAdapter = new MultiTypeAdapter4(personalisedList, this, 10);
        RecyclerView personalisedRecycler = rootView.findViewById(R.id.personalised_recycler);
        personalisedRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        personalisedRecycler.setAdapter(personalisedAdapter);

        highlightAdapter = new HighlistAdapter(highlightsList, this, context);
        highlightsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        highlightsRecycler.setAdapter(highlightAdapter);
        highlightsRecycler.addOnScrollListener(new PagerScrollListener(this, 0));

        examBadgeAdapter = new HomeCardAdapter(context, examBadgesList, this, 1);
        examBadgesRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        examBadgesRecycler.setAdapter(examBadgeAdapter);

        featureSectionAdapter = new MultiTypeAdapter3(context, featureSectionList, this);
        featureSectionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        featureSectionRecycler.setAdapter(featureSectionAdapter);
        featureSectionRecycler.addOnScrollListener(new PagerScrollListener(this, 1));
    }

    /** HomeClickListener's actions, one per control. */
    public void setUpClicks(View view) {
        leftArrow.setOnClickListener(new HomeClickListener(this, 0));
        rightArrow.setOnClickListener(new HomeClickListener(this, 1));
        view.findViewById(R.id.competitive_how_to_poster).setOnClickListener(new HomeClickListener(this, 2));
        // Kind 3 also serves the subscribe button in setUpDialogs, so the card and that button
        // trigger the same action.
        campaignCard.setOnClickListener(new HomeClickListener(this, 3));
        view.findViewById(R.id.competitive_search_bar).setOnClickListener(new HomeClickListener(this, 4));
        view.findViewById(R.id.competitive_micro_course).setOnClickListener(new HomeClickListener(this, 5));
        view.findViewById(R.id.competitive_quick_notes).setOnClickListener(new HomeClickListener(this, 6));
        view.findViewById(R.id.competitive_see_all).setOnClickListener(new HomeClickListener(this, 7));
        askQuestionView.setOnClickListener(new HomeClickListener(this, 8));
    }

    public void setUpDialogs() {
        Context context = requireContext();
        // Held as a plain Dialog, so it is cast back to set its message; setCancelable(false)
        // keeps the user from dismissing it.
        progressDialog = new ProgressDialog(context);
        ((ProgressDialog) progressDialog).setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        subscriptionDialog = new Dialog(context);
        subscriptionDialog.setContentView(R.layout.dialog_home_subscription);
        subscriptionDialog.findViewById(R.id.subscribe_close).setOnClickListener(new HomeClickListener(this, 9));
        subscriptionDialog.findViewById(R.id.subscribe_button).setOnClickListener(new HomeClickListener(this, 3));

        noInternetDialog = new Dialog(context);
        noInternetDialog.setContentView(R.layout.dialog_home_offline);
        noInternetDialog.findViewById(R.id.offline_close).setOnClickListener(new DialogDismissClickListener(noInternetDialog, 0));
    }

    /** Closes the loader and popups before another screen starts; the host hides its video. */
    public void prepareForNavigation() {
        // Each dialog is dismissed only when it exists and is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        // A null host also fails the instanceof test, so nothing is called then.
        if (hostActivity instanceof HomeScreen) {
            ((HomeScreen) hostActivity).hideHowToVideo();
        }
    }

    public void queue(com.android.volley.Request request) {
        // One tag shared by every request of this fragment is what lets onDestroyView cancel them
        // together.
        request.setTag("CompetitiveHomeFragment");
        BridgeHost.getInstance(requireContext()).addToRequestQueue(request);
    }

    public HashMap<String, Object> homeParams() {
        // A fresh map on each call. The feature sections, highlights and home screen UI requests
        // all use it, always with board set to false.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", MyApplication.getString2("userId"));
        params.put("classId", MyApplication.getString2("classId"));
        params.put("courseId", MyApplication.getString2("selectedCourseId"));
        params.put("board", false);
        params.put("language", MyApplication.getString2("My_Lang"));
        return params;
    }

    /** The signed-in user (CompetitiveResponseHandler 3), the promo popup config (1) and the subscription (2). */
    public void fetchHomeData() {
        // requireContext and requireActivity below throw when the fragment is not attached, so the
        // whole fetch is skipped then.
        if (!isAdded()) {
            return;
        }
        loadingState = 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("phoneNumber", MyApplication.getString2("number"));
        params.put("key", "VWt4M9ghA5QeIl9uBGMjnw==");
        params.put("board", false);
        params.put("selectedCourseId", MyApplication.getString2("selectedCourseId"));
        // All three requests are queued at once, and nothing here orders their answers, so they
        // may arrive in any order.
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/phone", params), null,
                new CompetitiveResponseHandler(this, 3), new ApiErrorListener(this, requireActivity(), 0)));
        // The popup configuration is requested only while remainingPopupRetries is above 0,
        // whereas showPromoPopup refuses only values below 0.
        if (remainingPopupRetries > 0) {
            HashMap<String, Object> popupParams = new HashMap<>();
            popupParams.put("featureKey", "HOME_POPUP");
            popupParams.put("classId", MyApplication.getString2("classId"));
            queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/feature/configuration", popupParams), null,
                    new CompetitiveResponseHandler(this, 1), new HomeErrorListener(requireContext(), 18)));
        }
        // A second profile lookup, by number only, answered as kind 2.
        HashMap<String, Object> userParams = new HashMap<>();
        userParams.put("phoneNumber", MyApplication.getString2("number"));
        userParams.put("board", false);
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/phone", userParams), null,
                new CompetitiveResponseHandler(this, 2), new HomeErrorListener(requireContext(), 20)));
    }

    public void fetchToppers() {
        // The shimmer starts before the request, and the error handler receives the view model's
        // cachedToppers list.
        toppersCardShimmer.startShimmer();
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/neet/toppers", new HashMap<>()), null,
                new CompetitiveResponseHandler(this, 0), new HomeSectionErrorHandler(this, requireActivity(), viewModel.cachedToppers, 1)));
    }

    public void fetchFeatureSections() {
        // The flag and shimmer are set before queueing, and the error handler is given
        // featureSectionList itself.
        featureSectionsLoading = true;
        featureShimmer.startShimmer();
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/home/feature-sections", homeParams()), null,
                new CompetitiveResponseHandler(this, 4), new HomeSectionErrorHandler(this, requireActivity(), featureSectionList, 0)));
    }

    public void loadHighlights() {
        // Cached highlights are copied only into an empty list, so a reload does not duplicate
        // them. Four cached items fill an empty list with four, while a list that already holds
        // items gets nothing added. The network request below goes out in both cases.
        if (viewModel.cachedHighlights != null && highlightsList.isEmpty()) {
            highlightsList.addAll(viewModel.cachedHighlights);
            highlightAdapter.notifyDataSetChanged();
        }
        highlightShimmer.startShimmer();
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/home/highlights", homeParams()), null,
                new CompetitiveResponseHandler(this, 5), new ApiErrorListener(this, requireActivity(), 2)));
    }

    /** Today's classes under the personalised paths. */
    public void loadChildFragment() {
        // Once state is saved, a plain commit would throw, so the child is skipped while
        // isStateSaved is true. replace keeps the container to a single TodayClassFragment.
        if (!isAdded() || getChildFragmentManager().isStateSaved()) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.competitive_today_class_container, new TodayClassFragment()).commitAllowingStateLoss();
    }

    /** The last title and header show at once; the home screen UI request refreshes them. */
    public void loadCachedHomeScreen() {
        // Reads the title that applyHomeScreenTitle saved under the same enum name.
        String title = MyApplication.getString2(HomeScreenCacheData.HOME_SCREEN_WELCOME_TEXT.name());
        if (StringUtils.isNotEmpty(title)) {
            homeTitle.setText(title);
        }
        String headerUrl = MyApplication.getString2("headerImageUrl");
        // Glide.with(this) needs the fragment attached, hence the isAdded check.
        if (StringUtils.isNotEmpty(headerUrl) && isAdded()) {
            // The target takes any resource type, so the request is used as a raw builder.
            com.bumptech.glide.RequestBuilder request = Glide.with(this).load(headerUrl);
            request.into(new ImageLoadTarget(this, 1));
        }
        // Sent whether or not a cached title or header was found.
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/home/screen/ui", homeParams()), null,
                new CompetitiveResponseHandler(this, 7), new HomeErrorListener(requireContext(), 14)));
    }

    public void onFeatureSectionsLoaded(List<FeatureSectionModel> sections) {
        Log.d("FEATURE_SECTION_LOG", "feature sections: " + sections.size());
        // Both arrows are reset here: the left one is hidden, and the right one shows only with
        // more than one section. One section shows neither arrow; three show the right one.
        rightArrow.setVisibility(sections.size() > 1 ? View.VISIBLE : View.GONE);
        leftArrow.setVisibility(View.GONE);
    }

    public void applyFooterAndHeader(HomeScreenUIDto homeScreenUIDto) {
        if (!isAdded()) {
            return;
        }
        // Each image is applied only when its URL is non-empty; an empty footer URL leaves the
        // footer view as it was.
        if (StringUtils.isNotEmpty(homeScreenUIDto.getHomeScreenHeaderBackgroundImageUrl())) {
            com.bumptech.glide.RequestBuilder request = Glide.with(this).load(homeScreenUIDto.getHomeScreenHeaderBackgroundImageUrl());
            // HeaderImageCallback receives the DTO along with the loaded header.
            request.into(new HeaderImageCallback(this, homeScreenUIDto, 1));
        }
        if (StringUtils.isNotEmpty(homeScreenUIDto.getHomeScreenFooterImageUrl())) {
            MyApplication.saveData(homeScreenUIDto.getHomeScreenFooterImageUrl(), HomeScreenCacheData.HOME_SCREEN_FOOTER_IMAGE_URL.name());
            footerImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(homeScreenUIDto.getHomeScreenFooterImageUrl()).into(footerImage);
        }
    }

    public void applyHomeScreenTitle(HomeScreenUIDto homeScreenUIDto) {
        if (!isAdded()) {
            return;
        }
        // Each non-empty value is shown and saved; the saved title is what loadCachedHomeScreen
        // shows before the next UI answer.
        if (StringUtils.isNotEmpty(homeScreenUIDto.getHomeScreenTitleText())) {
            homeTitle.setText(homeScreenUIDto.getHomeScreenTitleText());
            MyApplication.saveData(homeScreenUIDto.getHomeScreenTitleText(), HomeScreenCacheData.HOME_SCREEN_WELCOME_TEXT.name());
        }
        if (StringUtils.isNotEmpty(homeScreenUIDto.getHomeScreenTitleIcon())) {
            Glide.with(this).load(homeScreenUIDto.getHomeScreenTitleIcon()).into(homeTitleIcon);
            MyApplication.saveData(homeScreenUIDto.getHomeScreenTitleIcon(), HomeScreenCacheData.HOME_SCREEN_WELCOME_ICON.name());
        }
    }

    /** The toggle's label follows the course it stands on. */
    public void applyNeetToggle(boolean neetSelected) {
        // Shows the switch row even when onCreateView hid it for lack of switchable course info.
        switchLayout.setVisibility(View.VISIBLE);
        neetToggle.setText(neetSelected ? R.string.neet : R.string.board);
    }

    /** Asks before switching course; yes → SwitchConfirmClickListener, no / close → DialogClickListener. */
    public void showBoardSwitchDialog(boolean neetSelected) {
        // A switch already under way, or a detached fragment, opens no dialog; otherwise each call
        // builds a new dialog.
        if (isSwitching || !isAdded()) {
            return;
        }
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dialog_switch_course);
        dialog.findViewById(R.id.switch_yes).setOnClickListener(new SwitchConfirmClickListener(this, dialog, neetSelected));
        dialog.findViewById(R.id.switch_no).setOnClickListener(new DialogClickListener(dialog, 0));
        dialog.findViewById(R.id.switch_close).setOnClickListener(new DialogClickListener(dialog, 1));
        dialog.show();
    }

    /** The first promo image, once per popup id; its close button is HomeClickListener's default. */
    public void showPromoPopup(String popupId) {
        // Nothing shows without an image URL, and remainingPopupRetries blocks only once it has
        // dropped below 0.
        if (popupImageUrls.isEmpty() || !isAdded() || remainingPopupRetries < 0) {
            return;
        }
        // The key is per popup id, so id "42" gives "home_popup_shown_42" and a new id shows once
        // even after an earlier popup was seen. A null id skips both the check and the save, so
        // that popup can show every time.
        String shownKey = "home_popup_shown_" + popupId;
        if (popupId != null && MyApplication.getBoolean(shownKey)) {
            return;
        }
        popupDialog = new Dialog(requireContext());
        popupDialog.setContentView(R.layout.dialog_home_popup);
        Glide.with(this).load(popupImageUrls.get(0)).into((ImageView) popupDialog.findViewById(R.id.popup_image));
        popupDialog.findViewById(R.id.popup_close).setOnClickListener(new HomeClickListener(this, 10));
        popupDialog.show();
        if (popupId != null) {
            // Marked only after show, so a popup that never opened is not recorded.
            MyApplication.saveData(Boolean.TRUE, shownKey);
        }
    }

    /** The fetched lecture's chapter opens (SwitchResponseListener 0). */
    public void openMicroLecture(String courseId) {
        // Does nothing until microLectureContent has been set, or when the fragment is detached.
        if (microLectureContent == null || !isAdded()) {
            return;
        }
        Intent intent = new Intent(requireContext(), MicrolectureListActivity.class);
        intent.putExtra("chapterId", microLectureContent.getChapterId());
        intent.putExtra("chapterName", microLectureContent.getChapterName());
        intent.putExtra("courseId", courseId);
        // The dialogs close before the new activity starts, as before every launch here.
        prepareForNavigation();
        startActivity(intent);
    }

    @Override
    public void onFeatureSectionClick(FeatureSectionModel featureSectionModel) {
        Map<String, Object> params = new HashMap<>();
        // Malformed params are logged and the empty map is kept, so navigation still happens, just
        // without params.
        try {
            if (StringUtils.isNotEmpty(featureSectionModel.getActivityParams())) {
                params = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.jsonToMap(featureSectionModel.getActivityParams());
            }
        } catch (Exception e) {
            Log.e("FEATURE_SECTION_LOG", "params: " + e.getMessage());
        }
        prepareForNavigation();
        // A navigation type takes precedence over a bare class name. With neither set, the click
        // only closes the dialogs.
        if (StringUtils.isNotEmpty(featureSectionModel.getNavigationType())) {
            AppUtils.navigateWithParams(requireContext(), featureSectionModel.getNavigationType(), featureSectionModel.getClassName(), params);
        } else if (StringUtils.isNotEmpty(featureSectionModel.getClassName())) {
            MyApplication.openActivityByName(featureSectionModel.getClassName(), params, requireContext());
        }
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside the highlights list are ignored; the raw list is cast to HighlistModel
        // on read.
        if (position < 0 || position >= highlightsList.size()) {
            return;
        }
        // The tapped highlight plays through onResult, the same path a topper's poster takes.
        onResult(((HighlistModel) highlightsList.get(position)).getVideoUrl());
    }

    /** A topper's poster or a highlight plays its video. */
    @Override
    public void onResult(String videoUrl) {
        // A null or empty URL starts nothing.
        if (StringUtils.isEmpty(videoUrl)) {
            return;
        }
        Intent intent = new Intent(requireContext(), ExoPlayerActivity.class);
        intent.putExtra("video_uri", videoUrl);
        prepareForNavigation();
        startActivity(intent);
    }

    /** A short press-in of the tapped view. */
    public static void applyClickEffect(View view) {
        // Both axes shrink to 92% and back over 150 ms, with the two animators running side by
        // side.
        ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 0.92F, 1.0F).setDuration(150L).start();
        ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 0.92F, 1.0F).setDuration(150L).start();
    }
}
