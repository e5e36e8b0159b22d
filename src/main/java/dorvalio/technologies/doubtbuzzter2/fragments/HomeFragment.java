/*
 * Builds the home tab's view tree, wires its lists, taps and dialogs, and fills each section from
 * two sources: LiveData streams of view models held on MyApplication.instance, and Volley requests
 * sent through queue whose replies come back through DashboardResponseHandler and the error
 * callbacks. Values stored through MyApplication (exam choice, header and footer image URLs,
 * cached toppers, feature sections and highlights, feature visibility) are shown first, so the
 * screen has content before any reply. onCreateView must run before any other method, because it
 * sets the view, adapter and dialog fields the others read. onViewCreated then attaches the
 * observers. The bind, update and load methods are what the handlers call back into, and
 * onDestroyView cancels this fragment's tagged requests and closes its loader and popup.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.HighlistAdapter;
import app.adapter.HomeCardAdapter;
import app.adapter.HomeListAdapter;
import app.adapter.MultiTypeAdapter3;
import app.adapter.OnItemClickListener2;
import app.adapter.OnStringResultListener;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import app.preference.TaggedHolder;
import app.ui.OnCarouselClickListener;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesListActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.DialogDismissClickListener;
import dorvalio.technologies.doubtbuzzter2.common.PosterDismissListener;
import dorvalio.technologies.doubtbuzzter2.customView.ContainerCallback;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtStatusPanel;
import dorvalio.technologies.doubtbuzzter2.customView.RegisterCardView;
import dorvalio.technologies.doubtbuzzter2.helper.firebase.TopicSyncListener;
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;
import dorvalio.technologies.doubtbuzzter2.model.HighlistModel;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenUIDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.NavigationConfig;
import dorvalio.technologies.doubtbuzzter2.model.SwitchUserClassCourseRequestDto;
import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;
import dorvalio.technologies.doubtbuzzter2.model.competitive.FeatureSectionModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.CompetitiveHomeScreenViewModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;
import dorvalio.technologies.doubtbuzzter2.viewModel.MediaViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import ui.FeatureSectionListener;

/**
 * The board home tab. Its sections come from two paths: the shared HomeScreenViewModel2
 * (carousel, subscribed subjects, to-do, badges, progress, test series), observed through
 * HomeDataObserver, and the requests that follow the user profile (fetchPhoneData →
 * DashboardResponseHandler kind 0), answered by DashboardResponseHandler with the kind of each
 * section. Every control's tap goes through ActionClickListener2 with its action number.
 */
public class HomeFragment extends ContextAwareFragment implements ContainerCallback, PosterDismissListener, OnCarouselClickListener,
        OnStringResultListener, FeatureSectionListener, OnItemClickListener2 {

    /**
     * One Gson instance, reused for the cached JSON lists, the navigation configs and the
     * timetable config this class parses or writes.
     */
    public final Gson gson = new Gson();
    /**
     * Taken from MyApplication.instance rather than a ViewModelProvider, so its streams and loaded
     * data outlive this fragment; only the observers added in onViewCreated are tied to this
     * view's lifecycle.
     */
    public HomeScreenViewModel2 viewModel;
    /** The NEET home's view model; the switch to NEET clears it before the restart (TooltipRunnable 1). */
    public CompetitiveHomeScreenViewModel courseViewModel;
    /**
     * The media view model from the application instance; syncMicroLectures asks it for this
     * user's completed downloads.
     */
    public MediaViewModel homeViewModel;
    public UserDto user;

    // The host activity (a HomeScreen) under the types the helpers read it through.
    public ErrorAction fragmentListener;
    public HomeScreenRoutineListener activityListener;
    public HostCallback2 hostActivityListener;
    /** The view the name-saved snackbar (ResultCallback 5) shows on. */
    public View activityContext;

    public View rootView;
    /**
     * errorView, snackbarView and activityContext are all set to the same inflated root in
     * onCreateView; they are separate references, so reassigning one does not move the others.
     */
    public View errorView;
    public View snackbarView;
    public NestedScrollView homeScroll;
    /**
     * Held so onDestroyView can remove this exact instance; it is set to null there, so a second
     * destroy skips the removal.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollVisibilityListener;
    public ImageView headerImage;
    /**
     * Same ImageView as headerImage, assigned in onCreateView.
     */
    public ImageView headerImageView;
    public ImageView footerImage;
    public TextView homeTitle;
    public ImageView homeTitleIcon;
    public TextView syllabusLabel;
    public View toggleIcon;
    /**
     * Same view as toggleIcon, the name-edit icon; taps on it go to ActionClickListener2 action 9.
     */
    public View namePromptView;
    public View switchLayout;
    public CompoundButton neetToggle;

    // Carousel
    public View carouselProgress;
    public ViewPager2 pager;

    // Subjects
    public TextView subjectTitleView;
    public RecyclerView subjectRecycler;
    /**
     * homeRecycler, carouselRecycler and subjectLayout all reference subjectRecycler; none of them
     * is a separate widget in the layout.
     */
    public RecyclerView homeRecycler;
    public RecyclerView carouselRecycler;
    public View subjectLayout;
    public ShimmerFrameLayout shimmerCarousel;
    /**
     * Same ShimmerFrameLayout as shimmerCarousel, the subject list's placeholder.
     */
    public ShimmerFrameLayout subjectShimmer;
    public View scrollLeftArrow;
    public View scrollRightArrow;
    /**
     * The subject adapter's backing list. subjects and subjectList are set to this same list, so
     * an item added through any of them shows once primaryAdapter is notified. It is final, so it
     * is cleared or refilled but never replaced.
     */
    public final ArrayList subjectItems = new ArrayList();
    public ArrayList subjects;
    public ArrayList subjectList;
    /**
     * The HomeListAdapter kind 0 over subjectItems; subjectAdapter is the same adapter object.
     */
    public RecyclerView.Adapter primaryAdapter;
    public RecyclerView.Adapter subjectAdapter;

    // To-do and progress
    public View todoContainer;
    public View todoAction;
    public TextView toDoTitle;
    public View toDoEmptyView;
    public TextView progressText;
    public CircularProgressIndicator progressIndicator;
    public long lastRefreshTime;
    public boolean loadingFlag;

    // Badges slider
    public HorizontalScrollView sliderView;
    /**
     * Same HorizontalScrollView as sliderView, the badge slider.
     */
    public HorizontalScrollView scrollView;
    public LinearLayout sliderIndicators;
    public TextView pointsText;
    public TextView freeDoubtText;
    public TextView subjectCountText;
    public TextView progressBadgeText;

    // Test series
    public View testSeriesContainer;
    public ShimmerFrameLayout testSeriesShimmer;
    public RecyclerView secondaryRecycler;
    public RecyclerView.Adapter secondaryAdapter;
    /**
     * The test series adapter's backing list, shared with secondaryAdapter (HomeListAdapter kind
     * 1) for the fragment's lifetime.
     */
    public final ArrayList testSeriesItems = new ArrayList();
    public int selectedIndex;
    public View asatNewBadgeCard;

    // Feature sections
    public View featureLayout;
    public View featureSectionLayout;
    public ShimmerFrameLayout featureShimmer;
    /**
     * Shared by featureSectionAdapter and FeatureErrorCallback kind 0. loadContinueWatching fills
     * it from the cache only while it is empty, so cached items never stack on items already
     * loaded.
     */
    public final ArrayList featureSections = new ArrayList();
    public RecyclerView.Adapter featureSectionAdapter;
    /**
     * Both this flag and featureSectionLoading are set to true in loadFeatureSections; no method
     * in this class sets them back to false.
     */
    public boolean isFeatureLoading;
    public boolean featureSectionLoading;

    // Highlights
    public View highlightLayout;
    public View highlightsView;
    public View highlightPlaceholder;
    public ShimmerFrameLayout highlightShimmer;
    /**
     * The highlight adapter's list. onItemClick indexes into it, and loadRecentVideos fills it
     * from the cache only while it is empty.
     */
    public final ArrayList highlightItems = new ArrayList();
    public HighlistAdapter highlightAdapter;

    // Toppers
    public View toppersLayout;
    public View toppersTitle;
    public View toppersHeader;
    public ShimmerFrameLayout toppersShimmer;
    /**
     * The toppers adapter's list, also handed to FeatureErrorCallback kind 1 by loadToppers and
     * filled from the cache only while it is empty.
     */
    public final ArrayList toppersItems = new ArrayList();
    public RecyclerView.Adapter toppersAdapter;
    public int toppersPage;

    // Exam preparation card
    public View option3Layout;
    public TextView examNameText;
    public ImageView examImageView;
    /**
     * Read from the stored "preExamIdBoard" value in onCreateView. A null or empty id hides the
     * exam card.
     */
    public String preExamId;
    public String preExamName;
    public String examName;
    public String examIconUrl;
    public boolean examDateFilled;
    public boolean dailyRoutineExists;
    /**
     * Starts from the stored "examDateFilled" flag. extractHalfYearlyParams sets it to true when
     * any feature section opens HalfYearlyActivity with params.
     */
    public boolean halfYearlyEnabled;
    /**
     * Set by bindHomeScreenUi from the secondary pre-exam and by extractHalfYearlyParams from a
     * feature section's params. Whichever of these runs last decides the value.
     */
    public String selectedExamId;
    public String selectedExamName;

    // Feature cards
    public TextView screenTitleView;
    public TextView referWinTitle;
    public View ncertCard;
    public View toppersNotesCard;
    public View importantNotesCard;
    public View referWinCard;
    public View option1Card;
    public View option2Card;
    public TextView option1Title;
    public TextView option2Title;
    /**
     * Parsed from the remote config "home_card_params" in updateReferWinVisibility. It stays at
     * its previous value, null at first, when that config is empty.
     */
    public Map<String, Object> paramsMap;
    /**
     * A null value for refNavConfig, dynamicOption1Config or dynamicOption2Config hides its card.
     * The refer card also needs the refer_win feature to be visible.
     */
    public NavigationConfig refNavConfig;
    public NavigationConfig navConfig;
    public NavigationConfig sambhavTimeTableConfig;
    public NavigationConfig dynamicOption1Config;
    public NavigationConfig dynamicOption2Config;

    // Ask-doubt card and live session card
    public View videoCard;
    public LottieAnimationView lottieLoader;
    public Boolean falseFlag = Boolean.FALSE;
    public int popupCount;
    public RegisterCardView registerCardLayout;
    public DoubtStatusPanel doubtStatusPanel;

    // Dialogs and state
    public Dialog loadingDialog;
    public Dialog subscriptionDialog;
    /**
     * Created anew on each showPopupImages call, and closed by dismissLoader along with
     * loadingDialog.
     */
    public Dialog popupDialog;
    public Dialog offlineDialog;
    /**
     * Only the first URL is displayed by showPopupImages; an empty list means no popup at all.
     */
    public final ArrayList<String> popupImageList = new ArrayList<>();
    public final ArrayList classList = new ArrayList();
    /** The last connection state HomeDataObserver 2 acted on. */
    public boolean refreshedFlag;
    public int retryCount = 2;
    public int userLoadState;
    /**
     * Increased by each fetchPhoneData call; nothing in this class decreases it.
     */
    public int pendingApiCalls;
    /**
     * While this is true, onNeetToggled returns without opening the switch dialog.
     */
    public boolean isSwitchingCourse;
    public SwitchUserClassCourseRequestDto switchCourseInfo;
    public String selectedSecondaryCourseId;
    /**
     * handleRoute does nothing while this is null, because it builds its params from this
     * lecture's chapter and id.
     */
    public MicroLectureContentDto microLectureContent;
    public CountDownTimer timer;

    /**
     * Runs with the context the fragment attaches to. A context that implements none of the three
     * types leaves all three listener fields null.
     */
    @Override
    public void onContextAttached(Context context) {
        // The home is hosted by HomeScreen, which implements all three.
        if (context instanceof ErrorAction) {
            fragmentListener = (ErrorAction) context;
        }
        if (context instanceof HomeScreenRoutineListener) {
            activityListener = (HomeScreenRoutineListener) context;
        }
        if (context instanceof HostCallback2) {
            hostActivityListener = (HostCallback2) context;
        }
    }

    /**
     * The order matters. Every view field is bound first, then setUpLists, setUpClicks and
     * setUpDialogs run, because they read those fields. The stored exam, toggle and card states
     * come after that, because they write into the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        rootView = view;
        activityContext = view;
        errorView = view;
        snackbarView = view;
        viewModel = MyApplication.instance.primaryViewModel;
        // Unlike the two application-wide models, this one is scoped to the fragment through
        // ViewModelProvider and is kept only while the fragment lives.
        courseViewModel = new ViewModelProvider(this).get(CompetitiveHomeScreenViewModel.class);
        homeViewModel = MyApplication.instance.mediaViewModel;
        // Points the app-wide current-fragment reference at this instance; nothing in this class
        // clears it when the view is destroyed.
        MyApplication.currentFragment = this;

        homeScroll = view.findViewById(R.id.home_scroll);
        headerImage = view.findViewById(R.id.header_image);
        headerImageView = headerImage;
        footerImage = view.findViewById(R.id.footer_image);
        homeTitle = view.findViewById(R.id.home_title);
        homeTitleIcon = view.findViewById(R.id.home_title_icon);
        syllabusLabel = view.findViewById(R.id.syllabus_label);
        toggleIcon = view.findViewById(R.id.edit_name_icon);
        namePromptView = toggleIcon;
        switchLayout = view.findViewById(R.id.switch_layout);
        neetToggle = view.findViewById(R.id.neet_toggle);

        carouselProgress = view.findViewById(R.id.carousel_progress);

        subjectTitleView = view.findViewById(R.id.subject_title);
        subjectRecycler = view.findViewById(R.id.subject_recycler);
        // The home list, the carousel list and the subject layout are all the subject recycler, so
        // code using any of these names works on the same list.
        homeRecycler = subjectRecycler;
        carouselRecycler = subjectRecycler;
        subjectLayout = subjectRecycler;
        shimmerCarousel = view.findViewById(R.id.subject_shimmer);
        subjectShimmer = shimmerCarousel;
        scrollLeftArrow = view.findViewById(R.id.subject_left_arrow);
        scrollRightArrow = view.findViewById(R.id.subject_right_arrow);
        subjects = subjectItems;
        subjectList = subjectItems;

        todoContainer = view.findViewById(R.id.todo_container);
        todoAction = view.findViewById(R.id.todo_action);
        toDoTitle = view.findViewById(R.id.todo_title);
        toDoEmptyView = view.findViewById(R.id.todo_empty_view);
        progressText = view.findViewById(R.id.progress_text);
        progressIndicator = view.findViewById(R.id.progress_indicator);

        sliderView = view.findViewById(R.id.badge_slider);
        scrollView = sliderView;
        sliderIndicators = view.findViewById(R.id.slider_indicators);
        pointsText = view.findViewById(R.id.points_text);
        freeDoubtText = view.findViewById(R.id.free_doubt_text);
        subjectCountText = view.findViewById(R.id.subject_count_text);
        progressBadgeText = view.findViewById(R.id.progress_badge_text);

        testSeriesContainer = view.findViewById(R.id.test_series_container);
        testSeriesShimmer = view.findViewById(R.id.test_series_shimmer);
        secondaryRecycler = view.findViewById(R.id.test_series_recycler);
        asatNewBadgeCard = view.findViewById(R.id.asat_badge_card);

        featureLayout = view.findViewById(R.id.feature_layout);
        featureSectionLayout = featureLayout;
        featureShimmer = view.findViewById(R.id.feature_shimmer);

        highlightLayout = view.findViewById(R.id.highlight_layout);
        highlightsView = highlightLayout;
        highlightPlaceholder = view.findViewById(R.id.highlight_placeholder);
        highlightShimmer = view.findViewById(R.id.highlight_shimmer);

        toppersLayout = view.findViewById(R.id.toppers_layout);
        toppersTitle = view.findViewById(R.id.toppers_title);
        toppersHeader = toppersTitle;
        toppersShimmer = view.findViewById(R.id.toppers_shimmer);

        option3Layout = view.findViewById(R.id.exam_card);
        examNameText = view.findViewById(R.id.exam_name_text);
        examImageView = view.findViewById(R.id.exam_image);

        screenTitleView = view.findViewById(R.id.ncert_title);
        referWinTitle = view.findViewById(R.id.refer_win_title);
        ncertCard = view.findViewById(R.id.ncert_card);
        toppersNotesCard = view.findViewById(R.id.toppers_notes_card);
        importantNotesCard = view.findViewById(R.id.important_notes_card);
        referWinCard = view.findViewById(R.id.refer_win_card);
        option1Card = view.findViewById(R.id.option1_card);
        option2Card = view.findViewById(R.id.option2_card);
        option1Title = view.findViewById(R.id.option1_title);
        option2Title = view.findViewById(R.id.option2_title);

        videoCard = view.findViewById(R.id.ask_doubt_card);
        lottieLoader = view.findViewById(R.id.ask_doubt_lottie);
        registerCardLayout = view.findViewById(R.id.register_card);

        // setUpLists attaches adapters to the recyclers bound above, and setUpClicks needs
        // option3Layout, registerCardLayout and the other cards. Calling either before the
        // findViewById block would touch null fields.
        setUpLists();
        setUpClicks(view);
        setUpDialogs();

        // The user's previous exam choice and header show at once, before any request answers.
        preExamId = MyApplication.getString2("preExamIdBoard");
        preExamName = MyApplication.getString2("preExamNameBoard");
        // examName starts as the stored exam name, so other code reads the same value before any
        // exam request answers.
        examName = preExamName;
        halfYearlyEnabled = MyApplication.getBoolean("examDateFilled");
        // isNotEmpty is false for both null and "", so a user who never picked an exam sees no
        // exam card.
        if (StringUtils.isNotEmpty(preExamId)) {
            examNameText.setText(preExamName);
            option3Layout.setVisibility(View.VISIBLE);
        } else {
            option3Layout.setVisibility(View.GONE);
        }
        // The stored state is applied before the listener is attached. setChecked only calls the
        // listener already registered, so restoring the state here does not start a course switch.
        neetToggle.setChecked(MyApplication.getBoolean("neet_toggle_state"));
        neetToggle.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
        // The course-switch row shows only when "switchable_course_info" is stored and non-empty.
        switchLayout.setVisibility(StringUtils.isNotEmpty(MyApplication.getString2("switchable_course_info")) ? View.VISIBLE : View.GONE);
        // Each of these visibility checks also saves its result under the card's cache key, so the
        // next start sees the same cards.
        updateImportantNotes();
        updateToppersNotesVisibility();
        updateReferWinVisibility();
        checkNcertVisibility();
        updateOption1Visibility();
        updateOption2Visibility();
        // Uses the URLs saved by earlier answers; fresh ones arrive later through
        // bindHomeScreenUi.
        loadBanners();
        updateRegisterCard();

        // The main scroll has two listeners: a scroll-change callback (ScrollChangeListener2 kind
        // 0) and a view tree scroll observer kept in a field so it can be removed later.
        homeScroll.setOnScrollChangeListener(new ScrollChangeListener2(this, 0));
        scrollVisibilityListener = new ScrollVisibilityListener(this);
        homeScroll.getViewTreeObserver().addOnScrollChangedListener(scrollVisibilityListener);
        sliderView.setOnScrollChangeListener(new ScrollChangeListener2(this, 1));
        // updateSliderIndicators returns early while the slider's width is zero. A global layout
        // listener fires after a layout pass, when the width is known.
        sliderView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this, 1));
        // The panel is given a TaggedHolder with tag 26 for this fragment; onDestroyView
        // unregisters its listeners.
        doubtStatusPanel = new DoubtStatusPanel(view.findViewById(R.id.doubt_status_panel), requireActivity(), new TaggedHolder(this, 26));
        return view;
    }

    /**
     * The board flag is read once here. If it changes later, these observers stay on the streams
     * chosen now until the view is created again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared view model's streams; the board flag picks which member of each pair shows.
        boolean board = MyApplication.getBoolean("boardSwitch");
        // The carousel has one stream for both board and non-board users, so it is observed
        // without the flag.
        viewModel.carouselData.observe(getViewLifecycleOwner(), new HomeDataObserver(this, 0));
        (board ? viewModel.boardProgress : viewModel.nonBoardProgress).observe(getViewLifecycleOwner(), new HomeDataObserver(this, 1));
        (board ? viewModel.boardSubscribedSubjects : viewModel.nonBoardSubscribedSubjects).observe(getViewLifecycleOwner(), new HomeDataObserver(this, 3));
        (board ? viewModel.boardTestSeries : viewModel.nonBoardTestSeries).observe(getViewLifecycleOwner(), new HomeDataObserver(this, 4));
        (board ? viewModel.boardToDo : viewModel.nonBoardToDo).observe(getViewLifecycleOwner(), new HomeDataObserver(this, 5));
        // The badges are the only pair with two observer kinds, 7 for board and 8 for non-board;
        // the other pairs share one kind for both.
        if (board) {
            viewModel.boardBadges.observe(getViewLifecycleOwner(), new HomeDataObserver(this, 7));
        } else {
            // The NetworkMonitor after this branch is also bound to the view lifecycle, so its
            // observer stops when the view is destroyed.
            viewModel.nonBoardBadges.observe(getViewLifecycleOwner(), new HomeDataObserver(this, 8));
        }
        // The connection stream: its first value loads everything (HomeDataObserver kind 2).
        new app.network.NetworkMonitor(requireContext()).observe(getViewLifecycleOwner(), new HomeDataObserver(this, 2));
    }

    /**
     * Undoes what onCreateView registered, then cancels the requests and closes the dialogs, all
     * before super tears the view down.
     */
    @Override
    public void onDestroyView() {
        // The view is out of the window by now; the listener sits in the window's observer.
        if (scrollVisibilityListener != null) {
            requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollVisibilityListener);
            scrollVisibilityListener = null;
        }
        // The panel is null if onCreateView never got as far as creating it.
        if (doubtStatusPanel != null) {
            doubtStatusPanel.unregisterListeners();
        }
        // Only requests sent through queue carry the "HomeFragment" tag. Loads done through the
        // view models are not cancelled here.
        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll("HomeFragment");
        // The loader and popup are closed here; the subscription and offline dialogs are not
        // closed by this call.
        dismissLoader();
        super.onDestroyView();
    }

    /**
     * Each recycler gets a horizontal LinearLayoutManager and an adapter over one of the final
     * backing lists. Later code only changes those lists and notifies the adapters.
     */
    public void setUpLists() {
        Context context = requireContext();
        // HomeListAdapter kind 0 draws subjects; the test series list below uses the same adapter
        // class with kind 1.
        primaryAdapter = new HomeListAdapter(this, subjectItems, 0);
        subjectAdapter = primaryAdapter;
        subjectRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        subjectRecycler.setAdapter(primaryAdapter);
        // Scroll events of the subject list go to CarouselScrollListener kind 0.
        subjectRecycler.addOnScrollListener(new CarouselScrollListener(this, 0));

        secondaryAdapter = new HomeListAdapter(this, testSeriesItems, 1);
        secondaryRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        secondaryRecycler.setAdapter(secondaryAdapter);

        featureSectionAdapter = new MultiTypeAdapter3(context, featureSections, this);
        // The feature, highlight and toppers recyclers are looked up from rootView here and are
        // not kept in fields; only their adapters are.
        RecyclerView featureRecycler = rootView.findViewById(R.id.feature_recycler);
        featureRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        featureRecycler.setAdapter(featureSectionAdapter);

        highlightAdapter = new HighlistAdapter(highlightItems, this, context);
        RecyclerView highlightRecycler = rootView.findViewById(R.id.highlight_recycler);
        highlightRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        highlightRecycler.setAdapter(highlightAdapter);

        // HomeCardAdapter kind 1 draws the toppers cards, and this fragment is its listener for
        // their taps.
        toppersAdapter = new HomeCardAdapter(context, toppersItems, this, 1);
        RecyclerView toppersRecycler = rootView.findViewById(R.id.toppers_recycler);
        toppersRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        toppersRecycler.setAdapter(toppersAdapter);
    }

    /** Each control gets ActionClickListener2 with the action its case handles. */
    public void setUpClicks(View view) {
        ncertCard.setOnClickListener(new ActionClickListener2(this, 0));
        asatNewBadgeCard.setOnClickListener(new ActionClickListener2(this, 1));
        view.findViewById(R.id.campaign_card).setOnClickListener(new ActionClickListener2(this, 2));
        view.findViewById(R.id.search_bar).setOnClickListener(new ActionClickListener2(this, 3));
        toppersNotesCard.setOnClickListener(new ActionClickListener2(this, 4));
        view.findViewById(R.id.on_demand_card).setOnClickListener(new ActionClickListener2(this, 5));
        view.findViewById(R.id.personalised_card).setOnClickListener(new ActionClickListener2(this, 6));
        view.findViewById(R.id.previous_paper_card).setOnClickListener(new ActionClickListener2(this, 7));
        todoContainer.setOnClickListener(new ActionClickListener2(this, 8));
        toggleIcon.setOnClickListener(new ActionClickListener2(this, 9));
        view.findViewById(R.id.search_icon).setOnClickListener(new ActionClickListener2(this, 10));
        view.findViewById(R.id.timetable_card).setOnClickListener(new ActionClickListener2(this, 11));
        importantNotesCard.setOnClickListener(new ActionClickListener2(this, 12));
        view.findViewById(R.id.subject_see_all).setOnClickListener(new ActionClickListener2(this, 13));
        view.findViewById(R.id.language_card).setOnClickListener(new ActionClickListener2(this, 14));
        videoCard.setOnClickListener(new ActionClickListener2(this, 15));
        // Actions 16 and 24 are not used here because they belong to the subscription dialog's
        // close and subscribe buttons, wired in setUpDialogs.
        view.findViewById(R.id.slider_left_arrow).setOnClickListener(new ActionClickListener2(this, 17));
        view.findViewById(R.id.slider_right_arrow).setOnClickListener(new ActionClickListener2(this, 18));
        scrollLeftArrow.setOnClickListener(new ActionClickListener2(this, 19));
        scrollRightArrow.setOnClickListener(new ActionClickListener2(this, 20));
        view.findViewById(R.id.test_series_left_arrow).setOnClickListener(new ActionClickListener2(this, 21));
        view.findViewById(R.id.test_series_right_arrow).setOnClickListener(new ActionClickListener2(this, 22));
        view.findViewById(R.id.how_to_poster).setOnClickListener(new ActionClickListener2(this, 23));
        view.findViewById(R.id.test_series_see_all).setOnClickListener(new ActionClickListener2(this, 25));
        view.findViewById(R.id.nav_config_card).setOnClickListener(new ActionClickListener2(this, 26));
        option1Card.setOnClickListener(new ActionClickListener2(this, 27));
        option2Card.setOnClickListener(new ActionClickListener2(this, 28));
        referWinCard.setOnClickListener(new ActionClickListener2(this, 29));
        // The exam card alone uses ExamPrepClickListener, with kind 0, instead of
        // ActionClickListener2.
        option3Layout.setOnClickListener(new ExamPrepClickListener(this, 0));
        // The register card reports back to this fragment; onDismissed then runs
        // updateRegisterCard again.
        registerCardLayout.setMainDashboardListener(this);
    }

    /** The loader, the subscription prompt (ActionClickListener2 16 closes it) and the offline notice. */
    public void setUpDialogs() {
        // All three dialogs are built once per view, and none of them is shown here.
        Context context = requireContext();
        loadingDialog = new ProgressDialog(context);
        ((ProgressDialog) loadingDialog).setMessage(getString(R.string.loading));
        // Back does not close the loader, so it stays open until dismissLoader or another dismiss
        // call closes it.
        loadingDialog.setCancelable(false);

        subscriptionDialog = new Dialog(context);
        subscriptionDialog.setContentView(R.layout.dialog_home_subscription);
        subscriptionDialog.findViewById(R.id.subscribe_close).setOnClickListener(new ActionClickListener2(this, 16));
        // The subscribe button is ActionClickListener2 action 24 and the close button is action
        // 16.
        subscriptionDialog.findViewById(R.id.subscribe_button).setOnClickListener(new ActionClickListener2(this, 24));

        offlineDialog = new Dialog(context);
        offlineDialog.setContentView(R.layout.dialog_home_offline);
        // The offline dialog's close button only dismisses that dialog (DialogDismissClickListener
        // kind 0).
        offlineDialog.findViewById(R.id.offline_close).setOnClickListener(new DialogDismissClickListener(offlineDialog, 0));
    }

    /** Closes whatever loader or prompt is open before another screen starts. */
    public void dismissLoader() {
        // Each dialog is checked for null and isShowing first, so calling this when nothing is
        // open does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Requests (the user profile and what follows it)
    // ---------------------------------------------------------------------------------------------

    public void queue(com.android.volley.Request request) {
        // Tagging lets onDestroyView cancel every request sent this way. requireContext throws
        // IllegalStateException when the fragment is detached, so callers have to be attached.
        request.setTag("HomeFragment");
        BridgeHost.getInstance(requireContext()).addToRequestQueue(request);
    }

    public HashMap<String, Object> homeParams() {
        // A new map on each call, so a caller may add keys to it. Values are read at call time:
        // after the user changes class or language, the next request sends the new values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", MyApplication.getString2("userId"));
        params.put("classId", MyApplication.getString2("classId"));
        params.put("courseId", MyApplication.getString2("selectedCourseId"));
        params.put("board", MyApplication.getBoolean("boardSwitch"));
        params.put("language", MyApplication.getString2("My_Lang"));
        return params;
    }

    /** The signed-in user (DashboardResponseHandler 0), which then loads every section. */
    public void fetchPhoneData() {
        // Returns when the fragment is not added, before the counter changes or requireContext is
        // called.
        if (!isAdded()) {
            return;
        }
        pendingApiCalls++;
        HashMap<String, Object> params = new HashMap<>();
        params.put("phoneNumber", MyApplication.getString2("number"));
        params.put("key", "VWt4M9ghA5QeIl9uBGMjnw==");
        params.put("board", MyApplication.getBoolean("boardSwitch"));
        params.put("selectedCourseId", MyApplication.getString2("selectedCourseId"));
        // The profile reply goes to DashboardResponseHandler kind 0, and a failure goes to
        // DataErrorHandler kind 3.
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/phone", params), null,
                new DashboardResponseHandler(this, 0), new DataErrorHandler(this, requireContext(), 3)));
    }

    /** Called again by a later screen's result: the profile is reloaded with everything after it. */
    public void refreshUserDetails() {
        // Reloads the profile only; the sections reload through what DashboardResponseHandler does
        // with the answer.
        fetchPhoneData();
    }

    public void loadFeatureSections() {
        // The shimmer starts before the request is queued, so the placeholder runs until the
        // handler or FeatureErrorCallback kind 0 answers.
        featureSectionLoading = true;
        isFeatureLoading = true;
        featureShimmer.startShimmer();
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/home/feature-sections", homeParams()), null,
                new DashboardResponseHandler(this, 1), new FeatureErrorCallback(this, requireActivity(), featureSections, 0)));
    }

    public void loadExamRoutine() {
        HashMap<String, Object> params = new HashMap<>();
        // Always sends board=true, whatever the stored board switch says, unlike homeParams.
        params.put("board", true);
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/home/get/home/exam", params), null,
                new DashboardResponseHandler(this, 9), new HomeErrorListener(requireContext(), 3)));
    }

    public void loadHighlights() {
        highlightShimmer.startShimmer();
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/home/highlights", homeParams()), null,
                new DashboardResponseHandler(this, 2), new HomeErrorListener(requireContext(), 4)));
    }

    public void loadSubjects() {
        // No request is queued here; the result comes through the subscribed-subjects stream
        // observed by HomeDataObserver kind 3.
        viewModel.loadSubscribedSubjects(false);
    }

    public void loadToppers() {
        toppersShimmer.startShimmer();
        // The toppers endpoint answers with a JSON array, so a JsonArrayRequest is used. The reply
        // goes to DashboardResponseHandler kind 7.
        queue(new JsonArrayRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/home/toppers", homeParams()), null,
                new DashboardResponseHandler(this, 7), new FeatureErrorCallback(this, requireActivity(), toppersItems, 1)));
    }

    /** The home video URL per language (DashboardResponseHandler 5 stores "video_url<lang>"). */
    public void loadVideoConfig() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("featureKey", "HOME_VIDEO");
        // Uses the same configuration endpoint as loadPopupConfig; only featureKey differs and the
        // handler kind (5 here, 6 there).
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/feature/configuration", params), null,
                new DashboardResponseHandler(this, 5), new HomeErrorListener(requireContext(), 5)));
    }

    /** The promo popup images (DashboardResponseHandler 6 → showPopupImages). */
    public void loadPopupConfig() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("featureKey", "HOME_POPUP");
        params.put("classId", MyApplication.getString2("classId"));
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/feature/configuration", params), null,
                new DashboardResponseHandler(this, 6), new HomeErrorListener(requireContext(), 8)));
    }

    /** The subscription flag of the stored profile (DashboardResponseHandler 4). */
    public void checkCampaignSubscription() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phoneNumber", MyApplication.getString2("number"));
        params.put("board", MyApplication.getBoolean("boardSwitch"));
        // Same endpoint as fetchPhoneData, but with only the phone number and board flag;
        // DashboardResponseHandler kind 4 reads the reply.
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/phone", params), null,
                new DashboardResponseHandler(this, 4), new HomeErrorListener(requireContext(), 9)));
    }

    public void loadHomeScreenUi() {
        // The reply goes to DashboardResponseHandler kind 12, which passes the UI data to
        // bindHomeScreenUi and bindTitle.
        queue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/home/screen/ui", homeParams()), null,
                new DashboardResponseHandler(this, 12), new HomeErrorListener(requireContext(), 7)));
    }

    /** Completed downloads are sent for their lock states (HomeDataObserver 6 → kind 13). */
    public void syncMicroLectures() {
        // getViewLifecycleOwner throws when there is no view, so without a view the method
        // returns. Each call that passes adds another observer.
        if (getView() == null) {
            return;
        }
        homeViewModel.observeMediaByIds(MyApplication.getString2("userId"), DownloadStatus.DOWNLOAD_COMPLETED.name())
                .observe(getViewLifecycleOwner(), new HomeDataObserver(this, 6));
    }

    public void loadTodoStatus() {
        viewModel.loadToDoList(true);
    }

    public void loadUserStats() {
        // Both loads go through the shared view model, and their results reach this fragment
        // through the badge and progress observers.
        viewModel.loadBadges(true);
        viewModel.loadProgress(true);
    }

    public void loadCarousel() {
        viewModel.loadCarouselData(false);
    }

    /** The header image saved by the last home screen UI answer shows before the new one. */
    public void loadBanners() {
        // Glide.with(this) needs the fragment attached, so the header and footer loads each check
        // isAdded. The footer becomes visible only when its stored URL is non-empty.
        String headerUrl = MyApplication.getString2("headerImageUrl");
        if (StringUtils.isNotEmpty(headerUrl) && isAdded()) {
            // The target takes any resource type, so the request is used as a raw builder.
            com.bumptech.glide.RequestBuilder request = Glide.with(this).load(headerUrl);
            request.into(new ImageLoadTarget(this, 0));
        }
        String footerUrl = MyApplication.getString2(HomeScreenCacheData.HOME_SCREEN_FOOTER_IMAGE_URL.name());
        if (StringUtils.isNotEmpty(footerUrl) && isAdded()) {
            footerImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(footerUrl).into(footerImage);
        }
    }

    /** The cached highlight videos show until loadHighlights answers. */
    public void loadRecentVideos() {
        List<HighlistModel> cached = MyApplication.getHighlightList(HomeScreenCacheData.HIGHLIGHT_CACHE_KEY.name());
        // The cache fills the list only while it is empty. If a fresh reply has already filled it,
        // the cached items are not added again.
        if (cached != null && !cached.isEmpty() && highlightItems.isEmpty()) {
            highlightItems.addAll(cached);
            highlightAdapter.notifyDataSetChanged();
            highlightLayout.setVisibility(View.VISIBLE);
        }
    }

    /** The cached toppers and feature sections show until their requests answer. */
    public void loadContinueWatching() {
        // Both reads share one try. If the feature JSON fails to parse, toppers already filled
        // from the cache stay, and the error is only logged.
        try {
            String toppersJson = MyApplication.getString2(HomeScreenCacheData.TOPPERS_DATA.name());
            if (StringUtils.isNotEmpty(toppersJson) && toppersItems.isEmpty()) {
                // An anonymous TypeToken keeps the List<ToppersHomeScreenModel> element type for
                // Gson.
                List<ToppersHomeScreenModel> cached = gson.fromJson(toppersJson, new TypeToken<List<ToppersHomeScreenModel>>() {
                }.getType());
                if (cached != null && !cached.isEmpty()) {
                    toppersItems.addAll(cached);
                    toppersAdapter.notifyDataSetChanged();
                    toppersLayout.setVisibility(View.VISIBLE);
                }
            }
            String featureJson = MyApplication.getString2(HomeScreenCacheData.FEATURE_SECTION_DATA.name());
            if (StringUtils.isNotEmpty(featureJson) && featureSections.isEmpty()) {
                List<FeatureSectionModel> cached = gson.fromJson(featureJson, new TypeToken<List<FeatureSectionModel>>() {
                }.getType());
                if (cached != null && !cached.isEmpty()) {
                    featureSections.addAll(cached);
                    featureSectionAdapter.notifyDataSetChanged();
                    featureLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("x0", "cached sections: " + e.getMessage());
        }
    }

    /** Today's classes: TodayClassFragment under the exam card. */
    public void loadLiveClasses() {
        // After state is saved a transaction could be refused, so the method returns. replace
        // swaps any earlier TodayClassFragment for a new one instead of stacking them.
        if (!isAdded() || getChildFragmentManager().isStateSaved()) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.today_class_container, new TodayClassFragment()).commitAllowingStateLoss();
    }

    /** The user's notification topics, subscribed at most once a day (TopicSyncListener). */
    public void loadNotifications() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", MyApplication.getString2("userId"));
        // The topic list comes back as a JSON array and is handled by TopicSyncListener; a failure
        // goes to HomeErrorListener kind 15.
        queue(new JsonArrayRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/fcm/topics", params), null,
                new TopicSyncListener(), new HomeErrorListener(requireContext(), 15)));
    }

    // ---------------------------------------------------------------------------------------------
    // Binding what the handlers hand back
    // ---------------------------------------------------------------------------------------------

    /** The badge slider: points, free doubts, subjects and progress of the badge map. */
    public void bindBadgeData(Map map) {
        if (map == null || !isAdded()) {
            return;
        }
        // A missing key shows "0". For example, {"points": 12} shows points 12, free doubts 0,
        // subjects 0 and progress "0%".
        pointsText.setText(String.valueOf(map.getOrDefault("points", "0")));
        freeDoubtText.setText(String.valueOf(map.getOrDefault("freeDoubt", "0")));
        subjectCountText.setText(String.valueOf(map.getOrDefault("subjects", "0")));
        progressBadgeText.setText(map.getOrDefault("progress", "0") + "%");
        sliderView.setVisibility(View.VISIBLE);
        updateSliderIndicators();
    }

    /** One dot per slider page; the dot of the page in view is selected. */
    public void updateSliderIndicators() {
        // Returns while the slider has no width or no child, because the page math below divides
        // by the width.
        if (!isAdded() || sliderView == null || sliderIndicators == null || sliderView.getWidth() == 0 || sliderView.getChildCount() == 0) {
            return;
        }
        int pageWidth = sliderView.getWidth();
        int contentWidth = sliderView.getChildAt(0).getWidth();
        // Rounds up the number of whole pages. For example, content 1000 wide in a page 360 wide
        // gives (1000 + 359) / 360 = 3 pages; zero-width content still counts as 1.
        int pages = Math.max(1, (contentWidth + pageWidth - 1) / pageWidth);
        // The page holding the middle of the viewport is current. With scrollX 500 and width 360:
        // (500 + 180) / 360 = 1. min keeps the result at or below the last page index.
        int current = Math.min(pages - 1, (sliderView.getScrollX() + pageWidth / 2) / pageWidth);
        // Dots are rebuilt only when the page count changes; otherwise only their backgrounds are
        // updated below.
        if (sliderIndicators.getChildCount() != pages) {
            sliderIndicators.removeAllViews();
            for (int i = 0; i < pages; i++) {
                View dot = new View(requireContext());
                // Each dot is a 6dp square with half its size as margin on each side, so
                // neighbouring dots sit one dot-width apart.
                int size = AppUtils.dpToPx(requireContext(), 6.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(size / 2, 0, size / 2, 0);
                sliderIndicators.addView(dot, params);
            }
        }
        for (int i = 0; i < pages; i++) {
            sliderIndicators.getChildAt(i).setBackground(ContextCompat.getDrawable(requireContext(),
                    i == current ? R.drawable.indicator_selected : R.drawable.indicator_unselected));
        }
    }

    /** The subject list's arrows show while there is more to scroll that way. */
    public void updateScrollArrows() {
        if (subjectRecycler == null) {
            return;
        }
        // canScrollHorizontally(-1) checks the left side and (1) the right, so each arrow hides
        // once that end is reached.
        scrollLeftArrow.setVisibility(subjectRecycler.canScrollHorizontally(-1) ? View.VISIBLE : View.GONE);
        scrollRightArrow.setVisibility(subjectRecycler.canScrollHorizontally(1) ? View.VISIBLE : View.GONE);
    }

    /** Header and footer images of the home screen UI answer (HeaderImageCallback 0 caches the header). */
    public void bindHomeScreenUi(HomeScreenUIDto homeScreenUIDto) {
        if (!isAdded()) {
            return;
        }
        // The header goes through HeaderImageCallback kind 0 with the whole DTO. The footer URL is
        // saved before it is shown, so loadBanners finds it on the next start.
        if (StringUtils.isNotEmpty(homeScreenUIDto.getHomeScreenHeaderBackgroundImageUrl())) {
            com.bumptech.glide.RequestBuilder request = Glide.with(this).load(homeScreenUIDto.getHomeScreenHeaderBackgroundImageUrl());
            request.into(new HeaderImageCallback(this, homeScreenUIDto, 0));
        }
        if (StringUtils.isNotEmpty(homeScreenUIDto.getHomeScreenFooterImageUrl())) {
            MyApplication.saveData(homeScreenUIDto.getHomeScreenFooterImageUrl(), HomeScreenCacheData.HOME_SCREEN_FOOTER_IMAGE_URL.name());
            footerImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(homeScreenUIDto.getHomeScreenFooterImageUrl()).into(footerImage);
        }
        // The timetable config is kept in the field and cached as JSON; a null config leaves both
        // as they were.
        if (homeScreenUIDto.getSambhavTimeTableConfig() != null) {
            sambhavTimeTableConfig = homeScreenUIDto.getSambhavTimeTableConfig();
            MyApplication.saveData(gson.toJson(sambhavTimeTableConfig), HomeScreenCacheData.SAMBHAV_TIMETABLE.name());
        }
        // Overwrites selectedExamId and selectedExamName only when the reply has a secondary
        // pre-exam.
        if (homeScreenUIDto.getSecondaryPreExamDto() != null) {
            selectedExamId = homeScreenUIDto.getSecondaryPreExamDto().getId();
            selectedExamName = homeScreenUIDto.getSecondaryPreExamDto().getName();
        }
    }

    /** The welcome title and its icon, kept for the next start. */
    public void bindTitle(HomeScreenUIDto homeScreenUIDto) {
        if (!isAdded()) {
            return;
        }
        // The title and icon are each saved only when non-empty, so an empty reply keeps the
        // previous cached values.
        if (StringUtils.isNotEmpty(homeScreenUIDto.getHomeScreenTitleText())) {
            homeTitle.setText(homeScreenUIDto.getHomeScreenTitleText());
            MyApplication.saveData(homeScreenUIDto.getHomeScreenTitleText(), HomeScreenCacheData.HOME_SCREEN_WELCOME_TEXT.name());
        }
        if (StringUtils.isNotEmpty(homeScreenUIDto.getHomeScreenTitleIcon())) {
            Glide.with(this).load(homeScreenUIDto.getHomeScreenTitleIcon()).into(homeTitleIcon);
            MyApplication.saveData(homeScreenUIDto.getHomeScreenTitleIcon(), HomeScreenCacheData.HOME_SCREEN_WELCOME_ICON.name());
        }
    }

    /** The exam of a "half yearly" feature section is the one its card opens (ExamPrepClickListener 3). */
    public void extractHalfYearlyParams(List<FeatureSectionModel> sections) {
        // Every matching section overwrites the selection, so the last one wins. optString falls
        // back to the current value, so a missing "examName" keeps the old name but
        // halfYearlyEnabled still becomes true.
        for (FeatureSectionModel section : sections) {
            if (HalfYearlyActivity.class.getName().equals(section.getClassName()) && StringUtils.isNotEmpty(section.getActivityParams())) {
                try {
                    JSONObject params = new JSONObject(section.getActivityParams());
                    selectedExamId = params.optString("examId", selectedExamId);
                    selectedExamName = params.optString("examName", selectedExamName);
                    halfYearlyEnabled = true;
                } catch (Exception e) {
                    // A section whose params fail to parse is skipped, and the loop goes on to the
                    // next section.
                    Log.e("FEATURE_SECTION_LOG", "half yearly params: " + e.getMessage());
                }
            }
        }
    }

    /** The toggle shows the stored NEET state; the subjects reload for it. */
    public void updateNeetToggle(boolean neetSelected) {
        // The toggle's listener was attached in onCreateView, so setChecked calls it whenever the
        // state actually changes.
        switchLayout.setVisibility(View.VISIBLE);
        neetToggle.setChecked(neetSelected);
    }

    /** The subscription card shows for users without the campaign subscription. */
    public void updateToolbarSubscription() {
        if (!isAdded()) {
            return;
        }
        // The card hides when "campaignSubscribed" is stored as true, and shows otherwise,
        // including when the flag was never stored.
        getView().findViewById(R.id.campaign_card).setVisibility(MyApplication.getBoolean("campaignSubscribed") ? View.GONE : View.VISIBLE);
    }

    /** Shows the first popup image; its tap opens the subscription screen (ExamPrepClickListener 2 closes it). */
    public void showPopupImages(String popupId) {
        // Does nothing without images or when the fragment is not added, so it is safe to call
        // before the popup config answers.
        if (popupImageList.isEmpty() || !isAdded()) {
            return;
        }
        // A popup is shown once per id.
        String shownKey = "home_popup_shown_" + popupId;
        // A null popupId skips this check and the save below, so that popup shows on every call.
        if (popupId != null && MyApplication.getBoolean(shownKey)) {
            return;
        }
        popupDialog = new Dialog(requireContext());
        popupDialog.setContentView(R.layout.dialog_home_popup);
        ImageView image = popupDialog.findViewById(R.id.popup_image);
        Glide.with(this).load(popupImageList.get(0)).into(image);
        popupDialog.findViewById(R.id.popup_close).setOnClickListener(new ExamPrepClickListener(this, 2));
        popupDialog.show();
        if (popupId != null) {
            // The id is marked as shown right after show(), so closing the popup at once still
            // counts as seen.
            MyApplication.saveData(Boolean.TRUE, shownKey);
        }
    }

    /** The routine flags go back to "not created" so the to-do card offers creating one. */
    public void resetRoutineState() {
        // Both the board and non-board completed-task keys are removed, whichever course is
        // active.
        MyApplication.removeDataValue("today_class_completed_tasks_board");
        MyApplication.removeDataValue("today_class_completed_tasks");
        viewModel.setRoutineDialogShown(false);
        viewModel.setTodoDialogShown(false);
    }

    /** The to-do card and progress load again. */
    public void loadRoutineData() {
        viewModel.loadToDoList(true);
        viewModel.loadProgress(true);
    }

    @Override
    public void onFeatureSectionClick(FeatureSectionModel featureSectionModel) {
        // Starts as an empty map. If the params fail to parse, the map stays empty and navigation
        // still goes ahead.
        Map<String, Object> params = new HashMap<>();
        try {
            if (StringUtils.isNotEmpty(featureSectionModel.getActivityParams())) {
                params = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.jsonToMap(featureSectionModel.getActivityParams());
            }
        } catch (Exception e) {
            Log.e("FEATURE_SECTION_LOG", "params: " + e.getMessage());
        }
        dismissLoader();
        // A navigation type takes priority over a class name. With neither, nothing opens, but the
        // loader has already been closed.
        if (StringUtils.isNotEmpty(featureSectionModel.getNavigationType())) {
            AppUtils.navigateWithParams(requireContext(), featureSectionModel.getNavigationType(), featureSectionModel.getClassName(), params);
        } else if (StringUtils.isNotEmpty(featureSectionModel.getClassName())) {
            MyApplication.openActivityByName(featureSectionModel.getClassName(), params, requireContext());
        }
    }

    /** A highlight video opens in the player. */
    @Override
    public void onItemClick(int position) {
        // Positions outside the highlight list are ignored, so a stale position from the adapter
        // cannot index past the end.
        if (position < 0 || position >= highlightItems.size()) {
            return;
        }
        HighlistModel highlight = (HighlistModel) highlightItems.get(position);
        // Goes through onResult, so highlights and topper posters open the player the same way.
        onResult(highlight.getVideoUrl());
    }

    /** A topper's poster plays its video. */
    @Override
    public void onResult(String videoUrl) {
        // An empty or null URL opens nothing and leaves any loader open.
        if (StringUtils.isEmpty(videoUrl)) {
            return;
        }
        Intent intent = new Intent(requireContext(), ExoPlayerActivity.class);
        intent.putExtra("video_uri", videoUrl);
        dismissLoader();
        startActivity(intent);
    }

    @Override
    public void onDismissed() {
        updateRegisterCard();
    }

    /** The language the user picked becomes the app language and the profile reloads. */
    public void onVernacularItemSelected(VernacularItem vernacularItem) {
        // Sets the app language to the item's id, then reloads the profile, which brings
        // everything after it with the new language.
        MyApplication.setAppLanguage(requireContext(), vernacularItem.getId());
        refreshUserDetails();
    }

    /** The toggle asks before switching between the board and NEET courses (SwitchCourseClickListener). */
    public void onNeetToggled(boolean neetSelected) {
        // Each call that passes the guard builds a new dialog. "Yes" hands the requested state to
        // SwitchCourseClickListener, and "No" only closes the dialog.
        if (isSwitchingCourse || !isAdded()) {
            return;
        }
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dialog_switch_course);
        dialog.findViewById(R.id.switch_yes).setOnClickListener(new SwitchCourseClickListener(this, dialog, neetSelected));
        dialog.findViewById(R.id.switch_no).setOnClickListener(new DialogDismissClickListener(dialog, 0));
        dialog.show();
    }

    /** Opens the screen the route names with the fetched lecture (ContentResponseListener 0). */
    public void handleRoute(String route) {
        // Sends the lecture's chapter id, chapter name and id as "chapterId", "chapterName" and
        // "microlectureId" to whatever screen the route names.
        if (microLectureContent == null || !isAdded()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("chapterId", microLectureContent.getChapterId());
        params.put("chapterName", microLectureContent.getChapterName());
        params.put("microlectureId", microLectureContent.getId());
        dismissLoader();
        MyApplication.openActivityByName(route, params, requireContext());
    }

    /** The test series check answered (ResultCallback 4): its list, or its first attempt. */
    public void navigateToTestSeries(String testSeriesId, String title, boolean attempted) {
        // TestSeriesListActivity receives the id under "Id", the title under "title" and the
        // attempted flag under "attempted".
        Intent intent = new Intent(requireContext(), TestSeriesListActivity.class);
        intent.putExtra("Id", testSeriesId);
        intent.putExtra("title", title);
        intent.putExtra("attempted", attempted);
        dismissLoader();
        startActivity(intent);
    }

    // ---------------------------------------------------------------------------------------------
    // Feature cards: visible per the "featureVisibility" config, remembered for the next start
    // ---------------------------------------------------------------------------------------------

    public boolean featureVisible(String feature, HomeScreenCacheData cacheKey) {
        // The check uses the stored language, class and course. The result is saved under the
        // card's cache key on every call, visible or not.
        boolean visible = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.isFeatureVisible(feature, MyApplication.getString2("My_Lang"),
                MyApplication.getString2("classId"), MyApplication.getString2("selectedCourseId"));
        MyApplication.saveData(visible, cacheKey.name());
        return visible;
    }

    /** A navigation of the "home_card_navigation" config, per language. */
    public NavigationConfig readNavigationConfig(String card) {
        // Looks up the card's entry by the stored language and falls back to "en". For example,
        // with language "hi" and only {"refer_win": {"en": {...}}} present, the English config is
        // used. Any parse error returns null, which hides the card.
        try {
            String json = FirebaseRemoteConfig.getInstance().getString("home_card_navigation");
            if (StringUtils.isEmpty(json)) {
                return null;
            }
            JSONObject root = new JSONObject(json);
            JSONObject cardObject = root.optJSONObject(card);
            if (cardObject == null) {
                return null;
            }
            JSONObject config = cardObject.optJSONObject(MyApplication.getString2("My_Lang"));
            if (config == null) {
                config = cardObject.optJSONObject("en");
            }
            return config == null ? null : gson.fromJson(config.toString(), NavigationConfig.class);
        } catch (Exception e) {
            Log.e("x0", card + ": " + e.getMessage());
            return null;
        }
    }

    public void updateImportantNotes() {
        importantNotesCard.setVisibility(featureVisible("important_notes", HomeScreenCacheData.IMPORTANT_NOTES) ? View.VISIBLE : View.GONE);
    }

    public void updateToppersNotesVisibility() {
        toppersNotesCard.setVisibility(featureVisible("toppers_notes", HomeScreenCacheData.TOPPERS_NOTES) ? View.VISIBLE : View.GONE);
    }

    public void checkNcertVisibility() {
        ncertCard.setVisibility(featureVisible("ncert_solutions", HomeScreenCacheData.NCERT_SOLUTIONS) ? View.VISIBLE : View.GONE);
    }

    public void updateReferWinVisibility() {
        refNavConfig = readNavigationConfig("refer_win");
        navConfig = readNavigationConfig("nav_card");
        // Both conditions must hold: the refer_win feature must be visible and a refer_win
        // navigation config must exist.
        boolean visible = featureVisible("refer_win", HomeScreenCacheData.REFER_AND_WIN) && refNavConfig != null;
        referWinCard.setVisibility(visible ? View.VISIBLE : View.GONE);
        String paramsJson = FirebaseRemoteConfig.getInstance().getString("home_card_params");
        if (StringUtils.isNotEmpty(paramsJson)) {
            paramsMap = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.jsonToMap(paramsJson);
        }
    }

    public void updateOption1Visibility() {
        dynamicOption1Config = readNavigationConfig("option1");
        option1Card.setVisibility(dynamicOption1Config != null ? View.VISIBLE : View.GONE);
    }

    public void updateOption2Visibility() {
        dynamicOption2Config = readNavigationConfig("option2");
        option2Card.setVisibility(dynamicOption2Config != null ? View.VISIBLE : View.GONE);
    }

    /** The live session card shows while a registration reminder is pending. */
    public void updateRegisterCard() {
        // While a reminder is pending the card shows with an 80dp bottom margin; otherwise it is
        // hidden with no margin.
        boolean pending = MyApplication.getBoolean(MyApplication.getLiveSessionKey());
        registerCardLayout.setVisibility(pending ? View.VISIBLE : View.GONE);
        setBottomMargin(pending ? AppUtils.dpToPx(requireContext(), 80.0F) : 0, registerCardLayout);
    }

    // ---------------------------------------------------------------------------------------------
    // Statics the helpers call
    // ---------------------------------------------------------------------------------------------

    /** The save button of the name dialog is enabled only for a non-blank name. */
    public static void updateCardState(FragmentActivity activity, CardView card, TextView errorText, String text) {
        // Whitespace-only names count as empty. For example, "  " trims to "", so the card is
        // disabled at half alpha and the error shows. The error text is set in both cases.
        boolean valid = text != null && !text.trim().isEmpty();
        card.setEnabled(valid);
        card.setAlpha(valid ? 1.0F : 0.5F);
        errorText.setVisibility(valid ? View.GONE : View.VISIBLE);
        errorText.setText(activity.getString(R.string.enter_your_name));
    }

    public static void setBottomMargin(int margin, View view) {
        // Views whose layout params carry no margins are left alone. setLayoutParams is called so
        // the new margin is laid out.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = margin;
        view.setLayoutParams(params);
    }

    /** The ask-doubt tap ends the live session reminder card. */
    public static void registerCardClicked(View registerCard) {
        // Hides the card and clears its bottom margin, the reverse of what updateRegisterCard does
        // for a pending reminder.
        if (registerCard != null) {
            registerCard.setVisibility(View.GONE);
            setBottomMargin(0, registerCard);
        }
    }

    /**
     * Refer & win "call me back": the request goes in with the user's number, and the user is told
     * a call will follow.
     */
    public static void handleReferWinCallBack(Context context, View anchor, Map<String, Object> callMeBack) {
        // The app's call-back request (AppUtils.requestCallBack, raisedFrom REFER_WIN); the
        // confirmation shows once the server accepts it.
        AppUtils.requestCallBack(context, () -> {
            // A null anchor still lets the request go ahead; only the snackbar is skipped.
            if (anchor != null) {
                AppUtils.showInfoSnackbar(anchor, context.getString(R.string.call_me_back_requested));
            }
        });
    }
}
