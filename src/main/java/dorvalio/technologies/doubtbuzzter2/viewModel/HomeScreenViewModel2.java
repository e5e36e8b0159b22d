/*
 * Holds the home screen's LiveData and fills it from three layers: the value already held, lists
 * saved in MyApplication preferences, and GET requests queued through BridgeHost. Most sections
 * have a board and a non-board LiveData. The boardSwitch preference, read at call time, decides
 * which one a loader fills and which board flag its request sends. Without a forced refresh, most
 * loaders reuse a held value instead of calling the network. Responses reach
 * HomeScreenResponseListener or HomeResponseHandler instances, which receive the LiveData to fill.
 * clearAllCacheData wipes the saved keys and swaps in fresh LiveData objects.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeErrorListener;
import dorvalio.technologies.doubtbuzzter2.model.GetAllSubjectProgressAnalyticsModel;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.StudentProgressDto;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesModel;
import dorvalio.technologies.doubtbuzzter2.model.ToDoListState;
import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;

import com.android.volley.Request;
import com.google.gson.Gson;

import util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class HomeScreenViewModel2 extends AndroidViewModel {
    public List subjectList;
    public List testSeriesList;
    public GetAllSubjectProgressAnalyticsModel subjectProgress;
    /**
     * Shared with HomeResponseHandler, which parses its responses with this instance.
     */
    public final Gson gson;
    /**
     * Starts as TO_DO_LIST_NOT_CREATED; within this class, only the constructor assigns it.
     */
    public ToDoListState toDoState;
    /**
     * A raw LiveData for the carousel list; loadCarouselData casts its value to Collection, so
     * anything set into it must be a collection or null.
     */
    public MutableLiveData carouselData;
    public MutableLiveData<List<SubjectModel>> nonBoardSubjects;
    public MutableLiveData<List<SubjectModel>> boardSubjects;
    public MutableLiveData<List<SubjectModel>> nonBoardSubscribedSubjects;
    public MutableLiveData<List<SubjectModel>> boardSubscribedSubjects;
    /**
     * Final, so clearAllCacheData cannot replace it, and the two to-do LiveData keep their values
     * across a cache clear, unlike the fields reset there.
     */
    public final MutableLiveData<ToDoResponse> nonBoardToDo;
    public final MutableLiveData<ToDoResponse> boardToDo;
    public MutableLiveData<List<TestSeriesModel>> nonBoardTestSeries;
    public MutableLiveData<List<TestSeriesModel>> boardTestSeries;
    public MutableLiveData<HashMap<String, Object>> nonBoardBadges;
    public MutableLiveData<HashMap<String, Object>> boardBadges;
    public MutableLiveData<StudentProgressDto> nonBoardProgress;
    public MutableLiveData<StudentProgressDto> boardProgress;
    /** The last toppers and highlights the board home received (DashboardResponseHandler 7 and 2). */
    public List toppersList;
    public List highlightsList;
    /** Set once the board home showed its routine dialog, so it shows once per session. */
    public boolean routineDialogShown;
    public boolean todoDialogShown;

    public final void setRoutineDialogShown(boolean shown) {
        routineDialogShown = shown;
    }

    public final void setTodoDialogShown(boolean shown) {
        todoDialogShown = shown;
    }

    /** Set when the explore screen sent the user on to the to-do list (FirebaseValueListener 1). */
    public boolean exploreRedirect;
    public boolean exploreRefresh;

    public final void setExploreRedirect(boolean redirect) {
        exploreRedirect = redirect;
    }

    public final void setExploreRefresh(boolean refresh) {
        exploreRefresh = refresh;
    }

    public HomeScreenViewModel2(Application application) {
        super(application);
        gson = new Gson();
        toDoState = ToDoListState.TO_DO_LIST_NOT_CREATED;

        carouselData = new MutableLiveData();
        nonBoardSubjects = new MutableLiveData<List<SubjectModel>>();
        boardSubjects = new MutableLiveData<List<SubjectModel>>();
        nonBoardSubscribedSubjects = new MutableLiveData<List<SubjectModel>>();
        boardSubscribedSubjects = new MutableLiveData<List<SubjectModel>>();
        // Unused live data instances
        new MutableLiveData();
        new MutableLiveData();
        nonBoardToDo = new MutableLiveData<ToDoResponse>();
        boardToDo = new MutableLiveData<ToDoResponse>();
        nonBoardTestSeries = new MutableLiveData<List<TestSeriesModel>>();
        boardTestSeries = new MutableLiveData<List<TestSeriesModel>>();
        nonBoardBadges = new MutableLiveData<HashMap<String,Object>>();
        boardBadges = new MutableLiveData<HashMap<String,Object>>();
        nonBoardProgress = new MutableLiveData<StudentProgressDto>();
        boardProgress = new MutableLiveData<StudentProgressDto>();
        new MutableLiveData();
    }

    /**
     * Clears saved state first, then in-memory state: every HomeScreenCacheData key, tagged
     * requests, a fixed set of exam and task preferences, and finally the LiveData fields.
     */
    public final void clearAllCacheData() {
        // Remove all HomeScreenCacheData keys
        for (HomeScreenCacheData cacheData : HomeScreenCacheData.values()) {
            MyApplication.removeDataValue(cacheData.name());
            Log.i("clearAllCacheData", "Removed: " + cacheData.name());
        }
        // Cancel pending requests tagged "e"
        BridgeHost.getInstance(getApplication().getApplicationContext()).getRequestQueue().cancelAll("e");
        // Remove specific preferences
        MyApplication.removeDataValue("preExamIdBoard");
        MyApplication.removeDataValue("switchable_course_info");
        MyApplication.removeDataValue("neet_toggle_state");
        MyApplication.removeDataValue("preExamNameBoard");
        MyApplication.removeDataValue("preExamIconUrl");
        MyApplication.removeDataValue("examDateFilled");
        MyApplication.removeDataValue("showPreExamLayout");
        MyApplication.removeDataValue("preExamIconUrl");
        MyApplication.removeDataValue("today_class_completed_tasks_board");
        MyApplication.removeDataValue("today_class_completed_tasks");
        // Removes only the entry for the course and language saved at this moment; for example,
        // course 12 with language en removes showPreExamLayout_12_en.
        MyApplication.removeDataValue("showPreExamLayout"+"_"+MyApplication.getString2("selectedCourseId")+"_"+MyApplication.getString2("My_Lang"));
        // Reset live data
        carouselData = new MutableLiveData();
        nonBoardSubjects = new MutableLiveData<List<SubjectModel>>();
        boardSubjects = new MutableLiveData<List<SubjectModel>>();
        nonBoardSubscribedSubjects = new MutableLiveData<List<SubjectModel>>();
        boardSubscribedSubjects = new MutableLiveData<List<SubjectModel>>();
        nonBoardTestSeries = new MutableLiveData<List<TestSeriesModel>>();
        boardTestSeries = new MutableLiveData<List<TestSeriesModel>>();
        nonBoardBadges = new MutableLiveData<HashMap<String,Object>>();
        boardBadges = new MutableLiveData<HashMap<String,Object>>();
        nonBoardProgress = new MutableLiveData<StudentProgressDto>();
        boardProgress = new MutableLiveData<StudentProgressDto>();
    }

    /**
     *  this function is used for call carousel Api responces
     */
    // Fetches normal and competitive carousels using API
    public final void loadCarousel() {
        // Reads the isCompetitiveProfile preference directly, while loadCarouselData chooses its
        // cache key through MyApplication.isCompetitiveProfile().
        boolean isCompetitive = MyApplication.getBoolean("isCompetitiveProfile");

        Log.d("CarouselDebug", "callCarouselApi | isCompetitiveProfile = " + isCompetitive);

        if (isCompetitive) {
            Log.d("CarouselDebug", "Calling Competitive Carousel API");


            MutableLiveData liveData = carouselData;
            Log.d("CarouselDebug", "Competitive Carousel API called");

            HashMap<String, Object> noParams = new HashMap<>();

            String fullUrl = AppUtils.buildUrlWithParams("/secure/neet/carousel", noParams);

            Log.d("CarouselDebug", "Competitive Request URL: " + fullUrl);

            // The competitive endpoint is read as a JSON object and handled by listener kind 5,
            // while the normal branch reads an array with kind 4; each branch has its own error
            // listener kind.
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.GET,
                    fullUrl,
                    null,
                    new HomeScreenResponseListener(this, liveData, 5),
                    new HomeErrorListener(getApplication().getApplicationContext(), 23)
            );
            // Tag "e" is what lets clearAllCacheData cancel this request.
            request.setTag("e");

            Log.d("CarouselDebug", "Adding competitive request to queue");
            BridgeHost.getInstance(getApplication().getApplicationContext()).addToRequestQueue(request);
        }

        else {
            Log.d("CarouselDebug", "Calling Normal Carousel API");

            MutableLiveData liveData = carouselData;
            Log.d("CarouselDebug", "Normal Carousel API called");

            HashMap<String, Object> params = new HashMap<>();
            // Only the normal carousel request sends getCallBackCarousels=true.
            params.put("getCallBackCarousels", true);

            String fullUrl = AppUtils.buildUrlWithParams("/secure/home/carousel", params);

            Log.d("CarouselDebug", "Request URL: " + fullUrl);

            // Create a new request to fetch carousel data
            JsonArrayRequest request = new JsonArrayRequest(
                    Request.Method.GET,
                    fullUrl,
                    null,
                    new HomeScreenResponseListener(this, liveData, 4),
                    new HomeErrorListener(getApplication().getApplicationContext(), 22)
            );
            request.setTag("e");
            Log.d("CarouselDebug", "Adding request to queue");
            BridgeHost.getInstance(getApplication().getApplicationContext()).addToRequestQueue(request);
        }
    }

    // Loads carousel data: uses cache → then API if needed
    public final void loadCarouselData(boolean isForceRefresh) {
        Log.d("CarouselDebug", "getCarouselData called | refresh = " + isForceRefresh);

        boolean isCompetitive = MyApplication.isCompetitiveProfile();
        Log.d("CarouselDebug", "isCompetitiveProfile = " + isCompetitive);

        // The key follows the profile, so competitive and normal carousels are saved separately.
        String cacheKey = isCompetitive
                ? HomeScreenCacheData.COMPETITIVE_SCREEN_CAROUSEL.name()
                : HomeScreenCacheData.HOME_SCREEN_CAROUSEL.name();

        Log.d("CarouselDebug2", "cacheKey used = " + cacheKey);

        Log.d("CarouselDebug2", "carouselData memory empty = " + CollectionUtils.isEmpty((Collection) carouselData.getValue()));

        //  If data exists in memory and not forcing refresh, use it
        if (!CollectionUtils.isEmpty((Collection) carouselData.getValue()) && !isForceRefresh) {
            Log.d("CarouselDebug", "Using existing carousel data in memory");
            return;
        }

        //  First try to load from local cache if refresh is not forced
        if (!isForceRefresh) {
            // A cached list is applied at once with setValue, so observers can show it while the
            // request below is pending; setValue must run on the main thread.
            List cachedList = MyApplication.getCarouselList(cacheKey);
            if (cachedList != null) {
                Log.d("CarouselDebug", "Loaded carousel from local cache");
                carouselData.setValue(cachedList);
            } else {
                Log.d("CarouselDebug", "No local cache found");
            }
        }

        //  Always call API
        Log.d("CarouselDebug", "Calling Carousel API");
        // Reached on a forced refresh or when memory is empty; for example, a non-forced call with
        // an empty list in memory and a saved list shows the saved list, then still requests fresh
        // data.
        loadCarousel();
    }
    // Fetches ToDo data from cache / API
    public final void fetchToDoList(MutableLiveData<ToDoResponse> liveData, boolean isForceRefresh) {
        //  1. First check: Use memory cache if available and no refresh is needed
        if (!isForceRefresh && liveData.getValue() != null) {
            // Re-posting the held value makes observers run again without a network call; any
            // non-null response counts as held, whatever its content.
            liveData.postValue(liveData.getValue());
            return;
        }

        //  2. Get board flag and create request params
        boolean isBoard = MyApplication.getBoolean("boardSwitch");
        HashMap<String, Object> params = new HashMap<>();
        params.put("board", isBoard);


        // 3. Make API call
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/toDoList/today", params),
                null,
                new HomeScreenResponseListener(this, liveData, 0),
                new HomeErrorListener(getApplication(), 25)
        );

        //  4. Add to request queue
        BridgeHost.getInstance(getApplication()).addToRequestQueue(request);
    }
    // Handles loading ToDo based on board/non-board
    public final void loadToDoList(boolean isForceRefresh) {
        // Picks the to-do LiveData from boardSwitch, and fetchToDoList reads the same preference
        // again for the board query parameter.
        if (!MyApplication.getBoolean("boardSwitch")) {
            Log.d("TODOLISTDEBUGGING","getRoutineDataCheckStatus API CALL Non BOARD");
            fetchToDoList(nonBoardToDo, isForceRefresh);
        } else {
            Log.d("TODOLISTDEBUGGING","getRoutineDataCheckStatus API CALL Board");
            fetchToDoList(boardToDo, isForceRefresh);
        }
    }

    /**
     * Below are Badges and Progress Code using("/secure/home/badge/slider","/secure/home/badge/progress") urls
     */
    // Badge Slider
    public final void fetchBadgeSlider(MutableLiveData<HashMap<String, Object>> liveData, boolean isForceRefresh) {
        // Any non-null map counts as held, including the empty one set below.
        if (!isForceRefresh && liveData.getValue() != null) {
            liveData.postValue(liveData.getValue());
            return;
        }

        boolean isBoard = MyApplication.getBoolean("boardSwitch");

        // Set before the request is queued, so observers see an empty map while loading; a second
        // non-forced call before the response arrives re-posts that empty map instead of
        // requesting again.
        liveData.setValue(new HashMap<>());

        HashMap<String, Object> params = new HashMap<>();
        params.put("board", isBoard);
        // The badge request sends languageSupport=true and progressDisabled=false along with the
        // board flag.
        params.put("languageSupport", true);
        params.put("progressDisabled", false);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/home/badge/slider", params),
                null,
                new HomeScreenResponseListener(this, liveData, 1),
                new HomeErrorListener(getApplication(), 26)
        );
        BridgeHost.getInstance(getApplication()).addToRequestQueue(request);
    }
    public final void loadBadges(boolean forceRefresh) {
        if (!MyApplication.getBoolean("boardSwitch")) {
            fetchBadgeSlider(nonBoardBadges, forceRefresh);
        } else {
            fetchBadgeSlider(boardBadges, forceRefresh);
        }
    }
    // Progress
    public final void fetchProgress(MutableLiveData<StudentProgressDto> liveData, boolean isForceRefresh) {
        if (!isForceRefresh && liveData.getValue() != null) {
            liveData.postValue(liveData.getValue());
            return;
        }

        boolean isBoard = MyApplication.getBoolean("boardSwitch");

        // The LiveData that receives the response is chosen from boardSwitch; the liveData
        // argument is used only for the held-value check above.
        MutableLiveData<StudentProgressDto> targetLiveData = isBoard ? boardProgress : nonBoardProgress;

        HashMap<String, Object> params = new HashMap<>();
        params.put("board", isBoard);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/home/badge/progress", params),
                null,
                new HomeScreenResponseListener(this, targetLiveData, 3),
                new HomeErrorListener(getApplication(), 24)
                );

        BridgeHost.getInstance(getApplication()).addToRequestQueue(request);
    }
    public final void loadProgress(boolean isForceRefresh) {
        if (!MyApplication.getBoolean("boardSwitch")) {
            fetchProgress(nonBoardProgress, isForceRefresh);
        } else {
            fetchProgress(boardProgress, isForceRefresh);
        }
    }


    // Loads subscribed subjects with caching
     //First Priority: Use  liveData (fastest)
     //Second Priority: Use  SharedPreferences (local cache)
     //Third Priority: Call  API on refresh or when no data is held
    public final void loadSubscribedSubjects(boolean isForceRefresh) {
        boolean isBoard = MyApplication.getBoolean("boardSwitch");
        Log.d("getSubscribedSubjectData", "getSubscribedSubjectData " + isForceRefresh  + ": board :"+isBoard);

        if (!isBoard) {
            Log.d("getSubscribedSubjectData", "called non board");

            // Non-board subjects
            if (!isForceRefresh && nonBoardSubjects.getValue() == null) {
                // Preferences fill the LiveData only when it has never been set; an empty list
                // already held skips this step and goes to the network below instead.
                List<SubjectModel> cached = MyApplication.getList(HomeScreenCacheData.NON_BOARD_SUBJECTS.name());
                if (cached != null) {
                    nonBoardSubjects.setValue(cached);
                    Log.i("getSubscribedSubjectData", "Loaded non-board subjects from local storage");
                }
            }
            // In the non-board branch this runs before the personalised-paths request, but in the
            // board branch it runs after the subjects request; either way it fills the separate
            // subscribed-subject LiveData through listener kind 2.
            fetchSubscribedSubjects(nonBoardSubscribedSubjects, isForceRefresh);

            String cacheKey = HomeScreenCacheData.NON_BOARD_SUBJECTS.name();
            MutableLiveData liveData = nonBoardSubjects;

            // Example: without force, and with preferences holding three subjects, the LiveData
            // was set above and is non-empty, so it is re-posted with no request; with force, or
            // with nothing saved, it is emptied and fetched again.
            if (!isForceRefresh && !CollectionUtils.isEmpty((Collection) liveData.getValue())) {
                liveData.postValue((List) liveData.getValue());
            } else {
                // Emptied first, so observers see an empty list until HomeResponseHandler kind 0
                // posts the subjects from the response's data object.
                liveData.setValue(new ArrayList<>());

                try {
                    // ✅ Use JsonObjectRequest (not JsonArrayRequest)
                    JsonObjectRequest request = new JsonObjectRequest(
                            Request.Method.GET,
                            AppUtils.buildUrlWithParams("/secure/neet/personalised-paths", new HashMap<>()),
                            null,
                            new HomeResponseHandler(this, cacheKey, liveData,0),
                            new HomeErrorListener(getApplication(), 22)
                    );
                    BridgeHost.getInstance(getApplication()).addToRequestQueue(request);
                } catch (Exception e) {
                    // A failure while building or queuing the request is only logged, and the
                    // LiveData stays empty.
                    Log.e("HOMEVIEWMODEL", "Request failed", e);
                }
            }

        } else {
            Log.d("getSubscribedSubjectData", "called board");
            // Board subjects
            if (!isForceRefresh && boardSubjects.getValue() == null) {
                // Applies the same preference fallback as the non-board branch, using the
                // BOARD_SUBJECTS key.
                List<SubjectModel> cached = MyApplication.getList(HomeScreenCacheData.BOARD_SUBJECTS.name());
                if (cached != null) {
                    boardSubjects.setValue(cached);
                    Log.i("getSubscribedSubjectData", "Loaded board subjects from local storage");
                }
            }
            String cacheKey = HomeScreenCacheData.BOARD_SUBJECTS.name();
            MutableLiveData liveData = boardSubjects;
            if (!isForceRefresh && !CollectionUtils.isEmpty((Collection) liveData.getValue())) {
                liveData.postValue((List) liveData.getValue());
            } else {
                liveData.setValue(new ArrayList<>());
                HashMap<String, Object> params = new HashMap<>();
                // The board request also sends userDefault=true, which the request in
                // fetchSubscribedSubjects does not.
                params.put("userId", MyApplication.getString2("userId"));
                params.put("board", MyApplication.getBoolean("boardSwitch"));
                params.put("languageSupport", true);
                params.put("userDefault", true);

                String url = AppUtils.buildUrlWithParams("/secure/home/v2/subscribed/subjects/home/screen", params);
                // Board subjects come back as a bare JSON array handled by HomeResponseHandler
                // kind 1, unlike the object response on the non-board path.
                JsonArrayRequest request = new JsonArrayRequest(
                        Request.Method.GET,
                        url,
                        null,
                        new HomeResponseHandler(this, cacheKey, liveData, 1),
                        new HomeErrorListener(getApplication(), 28)
                );
                BridgeHost.getInstance(getApplication()).addToRequestQueue(request);
            }
            fetchSubscribedSubjects(boardSubscribedSubjects, isForceRefresh);
        }
    }
    public final void fetchSubscribedSubjects(MutableLiveData<List<SubjectModel>> liveData, boolean isForceRefresh) {
        List<SubjectModel> cachedData = liveData.getValue();
        // Unlike the to-do, badge and progress loaders, this one treats an empty list as not held,
        // so the empty list set below does not stop a later non-forced call from requesting again.
        if (!isForceRefresh && cachedData != null && !cachedData.isEmpty()) {
            Log.e("HOMEVIEWMODEL", "Using cached data: " + cachedData);
            liveData.postValue(cachedData);
            return;
        }

        liveData.setValue(new ArrayList<>());
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", MyApplication.getString2("userId"));
        params.put("board", MyApplication.getBoolean("boardSwitch"));
        params.put("languageSupport", true);

        String url = AppUtils.buildUrlWithParams(
                "/secure/home/v2/subscribed/subjects",
                params                     // ✅ userId, board, languageSupport
        );
        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new HomeScreenResponseListener(this, liveData, 2),
                new HomeErrorListener(getApplication(), 27)
        );
        BridgeHost.getInstance(getApplication()).addToRequestQueue(request);
    }

    // Test Series
    public final void loadTestSeries(boolean isForceRefresh) {
        boolean isBoard = MyApplication.getBoolean("boardSwitch");
        Log.d("getTestSeriesData", "getTestSeriesData " + isForceRefresh  + ": board :"+isBoard);


        String cacheKey;
        List<TestSeriesModel> cachedList;

        if (isBoard) {
            cacheKey = HomeScreenCacheData.BOARD_TEST_SERIES.name();
            // The saved list is read even on a forced refresh, but it is applied only when refresh
            // is not forced.
            cachedList = MyApplication.getTestSeriesList(cacheKey);
        } else {
            cacheKey = HomeScreenCacheData.NON_BOARD_TEST_SERIES.name();
            cachedList = MyApplication.getTestSeriesList(cacheKey);
        }


        // 2. Cache found and no refresh needed? Use cached data
        if (!isForceRefresh && cachedList != null) {
            Log.i("getTestSeriesData", "Loaded test series from local cache.");
            if (isBoard) {
                // Every non-forced call overwrites the held value with the saved copy, so the
                // check below tests the preference data rather than what memory held before.
                boardTestSeries.setValue(cachedList);
            } else {
                nonBoardTestSeries.setValue(cachedList);
            }
        }

        // 3. Fetch from API (either no data held or forced refresh)
        Log.d("getTestSeriesData", isBoard ? "Fetching board test series from API."
                : "Fetching non-board test series from API.");

        MutableLiveData targetLiveData =
                isBoard ? boardTestSeries : nonBoardTestSeries;

        // Example: without force and with a saved list of two series, the list was set above and
        // is non-empty, so it is re-posted without a request; a saved empty list, or none, leads
        // to a request.
        if (!isForceRefresh && !CollectionUtils.isEmpty((Collection) targetLiveData.getValue())) {
            targetLiveData.postValue((List) targetLiveData.getValue());
        } else {
            targetLiveData.setValue(new ArrayList<>());

            HashMap<String, Object> params = new HashMap<>();
            params.put("userId", MyApplication.getString2("userId"));
            params.put("cbseBoardSupported", true);
            params.put("board", MyApplication.getBoolean("boardSwitch"));
            // This is the only request here that sends a language code, taken from
            // MyApplication.applyCurrentLocale().
            params.put("langCode", MyApplication.applyCurrentLocale());

            String url = AppUtils.buildUrlWithParams(
                    "/secure/home/test/series",
                    params
            );

            JsonArrayRequest request = new JsonArrayRequest(
                    Request.Method.GET,
                    url,
                    null,
                    new HomeResponseHandler(this, targetLiveData, params),
                    new HomeErrorListener(getApplication(), 21)
            );

            BridgeHost.getInstance(getApplication()).addToRequestQueue(request);

        }
    }

    /**
     * Badges, progress and to-do are always forced, while subjects, carousel and test series
     * follow the argument; each loader queues its own request, so responses can arrive in any
     * order.
     */
    public final void refreshAll(boolean refresh)
    {
        loadBadges(true);
        loadSubscribedSubjects(refresh);
        loadCarouselData(refresh);
        loadTestSeries(refresh);
        loadProgress(true);
        loadToDoList(true);
        // Saved once the loads are queued, not once they finish, so refresh reads false while
        // responses are still pending.
        MyApplication.saveData(Boolean.FALSE, "refresh");
    }
}
