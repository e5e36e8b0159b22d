package dorvalio.technologies.doubtbuzzter2.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.task.MessageTask;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.PosterDialog;
import dorvalio.technologies.doubtbuzzter2.common.PosterDismissListener;
import dorvalio.technologies.doubtbuzzter2.customView.DialogHostCallback;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.customView.MicrophonePopup;
import dorvalio.technologies.doubtbuzzter2.customView.SheetCallback2;
import dorvalio.technologies.doubtbuzzter2.customView.SubscriptionRenewalReminderListener;
import dorvalio.technologies.doubtbuzzter2.customView.VideoBottomSheet;
import dorvalio.technologies.doubtbuzzter2.fragments.ErrorAction;
import dorvalio.technologies.doubtbuzzter2.fragments.FragmentCallbacks2;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeErrorListener;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeScreenRoutineListener;
import dorvalio.technologies.doubtbuzzter2.fragments.HostCallback2;
import dorvalio.technologies.doubtbuzzter2.fragments.ProfileFragment;
import dorvalio.technologies.doubtbuzzter2.manager.BottomNavigationManager;
import dorvalio.technologies.doubtbuzzter2.model.BottomSheetContent;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;

import com.android.volley.Request;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * The app's main screen: a bottom navigation bar over one fragment container. The tabs come from
 * Remote Config through BottomNavigationManager and each tap is handled by BridgeHost. On the way
 * in it runs the launch steps its starters ask for through intent extras: the location permission
 * and settings check ("home_screen.location_permission_popup"), then the welcome sequence (new
 * session sheet, how-to video, poster popups), plus the language popup and the in-app update.
 */
public class HomeScreen extends BasePopUpActivity implements ActivityResultCallback<Boolean>, SheetCallback2,
        DialogHostCallback, ErrorAction, HomeScreenRoutineListener, HostCallback2, FragmentCallbacks2,
        PosterDismissListener {

    /** The home screen's tab bar; static so the fragments can mark a tab without a host reference. */
    public static BottomNavigationView bottomNavigationView;
    /**
     * A location-settings failure is offered for resolution again while the stored denial count is
     * at or below this value; above it the welcome sequence runs straight away.
     */
    public static int denialCountBeforeSettings = 2;

    /** Request code of TodoPopupClickListener's start of ToDoListMain. */
    public static final int TODO_REQUEST_CODE = 100;
    /** Request code of the immediate in-app update flow (HomeScreenSuccessListener). */
    public static final int UPDATE_REQUEST_CODE = 101;

    public View rootLayout;
    public View howToAnchor;
    public HowToVideoView howToVideoView;
    public FirebaseAnalytics analytics;
    public Handler handler;
    public HomeScreenViewModel2 viewModel;
    public BottomNavigationManager bottomNavigationManager;
    public BottomNavigationListener navigationListener;

    public boolean isNavigating;
    public boolean isNewUser;
    public boolean isCompetitive;
    public boolean hasSubscription;
    public boolean exitPending;
    public boolean openedChatScreen;
    public boolean todoVisibility = true;
    public String examId;
    public String examName;

    public VideoBottomSheet activityDialog;
    public DialogFragment welcomeSheet;
    public BottomSheetContent bottomSheetContent;
    public Dialog languagePopupDialog;
    public Dialog updateDialog;

    public AppUpdateManager locationClient;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallback locationListener;

    /** Receives the answer of the location-settings resolution dialog (see TaskFailureListener). */
    public final ActivityResultLauncher<IntentSenderRequest> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new HomeScreenResponseListener(this, 1));
    /** Receives the answer of the runtime location permission request. */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        rootLayout = findViewById(R.id.root_layout);
        howToAnchor = findViewById(R.id.howToAnchor);
        bottomNavigationView = findViewById(R.id.bottom_navigation);

        analytics = FirebaseAnalytics.getInstance(this);
        handler = new Handler(Looper.getMainLooper());
        viewModel = MyApplication.instance.primaryViewModel;
        bottomNavigationManager = new BottomNavigationManager(this);

        Intent intent = getIntent();
        isNewUser = intent.getBooleanExtra("NewUser", false);
        isCompetitive = updateProfileKind();
        hasSubscription = MyApplication.getBoolean("campaignSubscribed");
        examId = MyApplication.getString2("preExamIdBoard");
        examName = MyApplication.getString2("preExamNameBoard");
        // A to-do visit from ToDoStepClickListener is counted here, once per start.
        if (intent.getBooleanExtra("incrementVisitCount", false)) {
            int visits = MyApplication.getIntData("todoListScreenVisitCount");
            MyApplication.saveData(visits < 0 ? 1 : visits + 1, "todoListScreenVisitCount");
        }

        setupBottomNavigation();
        // selectedTab "5" is the profile tab (SeeAllActivity's contact-us link); otherwise the
        // home tab of the profile's kind opens.
        if (savedInstanceState == null) {
            if ("5".equals(intent.getStringExtra("selectedTab"))) {
                openProfile();
            } else {
                bottomNavigationView.setSelectedItemId(BottomNavigationManager.HOME_ITEM_ID);
            }
        }

        fetchUserProfile(0);
        checkRenewalReminder();
        checkForAppUpdate();
        sendDeviceInfoIfDue();
        openDeepLink(intent.getStringExtra("deeplink"));
        if (intent.getBooleanExtra("show_language_update_popUp", false)) {
            showLanguagePopup();
        }
        // The location step comes first; the welcome sequence follows it (or its failure).
        if (intent.getBooleanExtra("home_screen.location_permission_popup", false)) {
            requestUserLocation();
        } else {
            handleWelcomeSequence();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screens that want the user back on a given tab leave these flags before finishing.
        if (MyApplication.getBoolean("GoToProfileFragment")) {
            MyApplication.removeDataValue("GoToProfileFragment");
            openProfile();
        } else if (MyApplication.getBoolean("GO_TO_LEARN_FRAGMENT") && bottomNavigationView.getMenu().findItem(BottomNavigationManager.LEARN_ITEM_ID) != null
                && bottomNavigationView.getSelectedItemId() != BottomNavigationManager.LEARN_ITEM_ID) {
            bottomNavigationView.setSelectedItemId(BottomNavigationManager.LEARN_ITEM_ID);
        }
        if (locationClient != null) {
            // An update the app started and that is still running is resumed (kind 1).
            try {
                locationClient.getAppUpdateInfo().addOnSuccessListener(new HomeScreenSuccessListener(this, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (howToVideoView != null && howToVideoView.rootView != null) {
            howToVideoView.resumePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (howToVideoView != null && howToVideoView.rootView != null) {
            howToVideoView.pausePlayer();
        }
    }

    @Override
    public void onDestroy() {
        if (locationClient != null && updateListener != null) {
            locationClient.unregisterListener(updateListener);
        }
        if (fusedLocationClient != null && locationListener != null) {
            fusedLocationClient.removeLocationUpdates(locationListener);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("HomeScreen");
        if (bottomNavigationView != null && bottomNavigationView == findViewById(R.id.bottom_navigation)) {
            bottomNavigationView = null;
        }
        super.onDestroy();
    }

    /**
     * Back on another tab returns to the home tab. On the home tab the first press only shows the
     * exit message; a second press within two seconds (before HomeScreenDeferredTask kind 0 clears
     * exitPending) leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (bottomNavigationView != null && bottomNavigationView.getSelectedItemId() != BottomNavigationManager.HOME_ITEM_ID
                && bottomNavigationView.getMenu().findItem(BottomNavigationManager.HOME_ITEM_ID) != null) {
            bottomNavigationView.setSelectedItemId(BottomNavigationManager.HOME_ITEM_ID);
            return;
        }
        if (exitPending) {
            super.onBackPressed();
            return;
        }
        exitPending = true;
        Toast.makeText(this, getString(R.string.press_back_exit_message), Toast.LENGTH_SHORT).show();
        handler.postDelayed(new HomeScreenDeferredTask(this, 0), 2000L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TODO_REQUEST_CODE) {
            // Back from the to-do screen: the subscription flag and the visible tab are refreshed.
            fetchUserProfile(1);
        } else if (requestCode == UPDATE_REQUEST_CODE && resultCode != RESULT_OK) {
            // The immediate update was declined or failed: the store listing is offered instead.
            showUpdateDialog();
        }
    }

    /** Answer of the runtime location permission request. */
    @Override
    public void onActivityResult(Boolean granted) {
        if (Boolean.TRUE.equals(granted)) {
            checkLocationSettings();
        } else {
            MyApplication.saveData(MyApplication.dataPrefs.getInt("user_location_denial_count", 0) + 1, "user_location_denial_count");
            handleWelcomeSequence();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Bottom navigation
    // ---------------------------------------------------------------------------------------------

    /**
     * Builds the tab bar from the Remote Config tabs and hands every tap to BridgeHost through a
     * BottomNavigationListener. Safe to call again after the profile or subscription changed.
     */
    public void setupBottomNavigation() {
        if (bottomNavigationView == null) {
            return;
        }
        navigationListener = new BottomNavigationListener(this, MyApplication.getCompetitiveNavigationConfig());
        updateBottomNavigationUi();
        bottomNavigationView.setOnItemSelectedListener(navigationListener);
    }

    /**
     * Re-reads the profile kind and the subscription flag and rebuilds the tabs for them, keeping
     * the selected tab when it is still there.
     */
    public void updateBottomNavigationUi() {
        if (bottomNavigationView == null) {
            return;
        }
        isCompetitive = updateProfileKind();
        hasSubscription = MyApplication.getBoolean("campaignSubscribed") || hasSubscription && pendingSubscription;
        int selected = bottomNavigationView.getSelectedItemId();
        bottomNavigationManager.populate(bottomNavigationView, hasSubscription, isCompetitive);
        if (navigationListener != null) {
            Object learnConfig = bottomNavigationManager.getLearnConfig();
            if (learnConfig != null) {
                navigationListener.learnConfig = learnConfig;
            }
        }
        if (bottomNavigationView.getMenu().findItem(selected) != null) {
            bottomNavigationView.getMenu().findItem(selected).setChecked(true);
        }
    }

    /**
     * The profile is competitive when the selected course (preserved "selected_course_id", which
     * the course picker, the profile answer and a course switch write) is one of the Remote Config
     * "competitive_selected_course_id" list, the same test the registration makes (ResponseCallback).
     * Stored as "isCompetitiveProfile" for its readers, with "boardSwitch" (the view model's pick of
     * the board or the competitive streams) set to match.
     */
    public static boolean updateProfileKind() {
        boolean competitive = Arrays.asList(FirebaseRemoteConfig.getInstance().getString("competitive_selected_course_id").split(","))
                .contains(MyApplication.getPreservedStringValue("selected_course_id"));
        MyApplication.saveData(competitive, "isCompetitiveProfile");
        MyApplication.saveData(!competitive, "boardSwitch");
        return competitive;
    }

    /** Set while the doubt status panel reports a subscription that is being activated. */
    public boolean pendingSubscription;

    /**
     * A pending subscription in the user's language (DoubtStatusPanel) counts as subscribed for
     * the tabs; false re-reads the stored flag only.
     */
    public void updateBottomNavForSubscription(boolean pending) {
        pendingSubscription = pending;
        if (pending) {
            hasSubscription = true;
        }
        updateBottomNavigationUi();
    }

    /** Clears the tab a finished screen asked to return to; a tap on the bar decides anew. */
    public static void resetNavigation() {
        MyApplication.removeDataValue("GO_TO_LEARN_FRAGMENT");
        MyApplication.removeDataValue("GoToProfileFragment");
    }

    /** Shows the fragment in the container below the bar. */
    public void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }
        MyApplication.currentFragment = fragment;
        fragmentManager.beginTransaction().replace(R.id.home_fragment_container, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /** Opens the profile tab; ProfileFragment reads todo_visibility to show its to-do entry. */
    public void openProfile() {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("todo_visibility", todoVisibility);
        profileFragment.setArguments(bundle);
        loadFragment(profileFragment);
        if (bottomNavigationView != null && bottomNavigationView.getMenu().findItem(BottomNavigationManager.PROFILE_ITEM_ID) != null) {
            bottomNavigationView.getMenu().findItem(BottomNavigationManager.PROFILE_ITEM_ID).setChecked(true);
        }
    }

    /**
     * Rebuilds the fragment shown in the container, so it loads its data again (for example after
     * the subscription flag changed).
     */
    public void refreshActiveFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.home_fragment_container);
        if (current == null || fragmentManager.isStateSaved()) {
            return;
        }
        fragmentManager.beginTransaction().detach(current).commitNowAllowingStateLoss();
        fragmentManager.beginTransaction().attach(current).commitNowAllowingStateLoss();
    }

    /** After the profile loaded: the board home's toppers notes card follows its feature flag. */
    public void showToppersNotesCard() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        if (current instanceof HomeFragment && current.getView() != null) {
            ((HomeFragment) current).updateToppersNotesVisibility();
        }
    }

    /** The live session poster of the welcome sheet closed: the visible home updates its card. */
    @Override
    public void onDismissed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        if (current instanceof PosterDismissListener && current.getView() != null) {
            ((PosterDismissListener) current).onDismissed();
        }
    }

    /** Called before another screen or tab opens: the floating video and the popups go. */
    public void prepareForNavigation() {
        hideHowToVideo();
        if (languagePopupDialog != null && languagePopupDialog.isShowing() && !isFinishing()) {
            languagePopupDialog.dismiss();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Profile, device info, deep link
    // ---------------------------------------------------------------------------------------------

    /**
     * Loads the signed-in user. Mode 0 (start) stores the whole profile and may restart the screen
     * for a changed course; mode 1 only refreshes the subscription flag and the visible tab.
     */
    public void fetchUserProfile(int mode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phoneNumber", MyApplication.getString2("number"));
        params.put("key", "VWt4M9ghA5QeIl9uBGMjnw==");
        params.put("board", MyApplication.getBoolean("boardSwitch"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/phone", params), null,
                new HomeScreenResponseListener(this, mode), new HomeErrorListener(this, 0));
        request.setTag("HomeScreen");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * A subscribed user whose plan nears its end gets the renewal reminder sheet
     * (customView.ApiResponseListener's default branch shows it; SubscriptionRenewalReminderListener
     * handles its buttons).
     */
    public void checkRenewalReminder() {
        if (!hasSubscription) {
            return;
        }
        SubscriptionRenewalReminderListener reminderListener = new SubscriptionRenewalReminderListener();
        reminderListener.activity = this;
        reminderListener.fragmentManager = getSupportFragmentManager();
        reminderListener.gson = new Gson();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "/secure/user/subscription/expiration-renewal-reminder", null,
                new dorvalio.technologies.doubtbuzzter2.customView.ApiResponseListener(reminderListener, 2), new HomeErrorListener(this, 0));
        request.setTag("HomeScreen");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /** The device details are sent at most once a day; MessageTask collects them off the main thread. */
    public void sendDeviceInfoIfDue() {
        long last = MyApplication.getLongData("lastDeviceInfoTime");
        if (System.currentTimeMillis() - last < 24L * 60 * 60 * 1000) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", MyApplication.getString2("userId"));
        params.put("fcmToken", MyApplication.getFcmToken());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new MessageTask(20, this, new DeviceInfoCallback(this, params, this)));
        executor.shutdown();
    }

    /** Sends the collected device details (MessageTask kind 21). */
    public void sendDeviceInfo(HashMap<String, Object> deviceInfo) {
        try {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "/secure/user/device-info", new JSONObject(new Gson().toJson(deviceInfo)),
                    new ApiResponseListener(13), new HomeErrorListener(this, 0));
            request.setTag("HomeScreen");
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {
            Log.e("HomeScreen", "sendDeviceInfo: " + e.getMessage());
        }
    }

    /**
     * A deep link from a notification or a campaign: "external_link" style URLs open outside, a
     * class name opens that screen.
     */
    public void openDeepLink(String deepLink) {
        if (StringUtils.isEmpty(deepLink)) {
            return;
        }
        try {
            if (deepLink.startsWith("http")) {
                AppUtils.openUrlWithChooser(this, deepLink);
            } else {
                MyApplication.openActivityByName(deepLink, null, this);
            }
        } catch (Exception e) {
            Log.e("HomeScreen", "openDeepLink: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Location
    // ---------------------------------------------------------------------------------------------

    /** Asks for the location permission when needed, then checks the device's location settings. */
    public void requestUserLocation() {
        if (MyApplication.getBoolean("user_location_saved")) {
            handleWelcomeSequence();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkLocationSettings();
        } else {
            permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    public LocationRequest buildLocationRequest() {
        return new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).setMaxUpdates(5).build();
    }

    /**
     * Settings satisfied → high-accuracy updates (HomeScreenSuccessListener default kind); not
     * satisfied → resolution dialog or the welcome sequence (TaskFailureListener kind 1).
     */
    public void checkLocationSettings() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(buildLocationRequest()).build();
        LocationServices.getSettingsClient(this).checkLocationSettings(settingsRequest)
                .addOnSuccessListener(new HomeScreenSuccessListener(this, 3))
                .addOnFailureListener(new TaskFailureListener(this, 1));
    }

    /**
     * The last known fix is used when there is one (HomeScreenSuccessListener kind 2); otherwise, or
     * on failure (TaskFailureListener kind 0), updates are requested until HomeLocationCallback
     * receives a fix.
     */
    public void startHighAccuracyLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            handleWelcomeSequence();
            return;
        }
        if (fusedLocationClient == null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        }
        if (locationListener == null) {
            // First call: try the last known fix.
            locationListener = new HomeLocationCallback(this);
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new HomeScreenSuccessListener(this, 2))
                    .addOnFailureListener(new TaskFailureListener(this, 0));
            return;
        }
        fusedLocationClient.requestLocationUpdates(buildLocationRequest(), locationListener, Looper.getMainLooper());
        handleWelcomeSequence();
    }

    /** Stores the fix on the user's profile; LocationSaveListener caches it once saved. */
    public void saveUserLocation(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        try {
            UserDto userDto = MyApplication.getUserDto();
            if (userDto == null) {
                userDto = new UserDto();
                userDto.setUserId(MyApplication.getString2("userId"));
            }
            userDto.setLatitude(latitude);
            userDto.setLongitude(longitude);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, "/secure/user/update", new JSONObject(new Gson().toJson(userDto)),
                    new LocationSaveListener(latitude, longitude), new HomeErrorListener(this, 0));
            request.setTag("HomeScreen");
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {
            Log.e("HomeScreen", "saveUserLocation: " + e.getMessage());
        }
        handleWelcomeSequence();
    }

    // ---------------------------------------------------------------------------------------------
    // Launch popups
    // ---------------------------------------------------------------------------------------------

    /** Set once the launch popups ran, so the location paths that end here do not repeat them. */
    public boolean welcomeSequenceDone;

    /**
     * Shows the popup the starter asked for: the new-session sheet (content from the server,
     * ResponseDispatcher kind 8), the microphone / notification popups, the how-to video, the refer & win poster or the poster popup.
     * Without any of them the morning video sheet may show.
     */
    public void handleWelcomeSequence() {
        if (welcomeSequenceDone || isFinishing()) {
            return;
        }
        welcomeSequenceDone = true;
        Intent intent = getIntent();
        if (intent.getBooleanExtra("open_new_session_popup", false)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("classId", MyApplication.getString2("classId"));
            params.put("courseId", MyApplication.getString2("selectedCourseId"));
            params.put("language", MyApplication.getString2("My_Lang"));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/home/bottom-sheet/content", params), null,
                    new ResponseDispatcher(this, new Gson(), 8), new HomeErrorListener(this, 0));
            request.setTag("HomeScreen");
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } else if (intent.getBooleanExtra("open_notification_popup", false)) {
            MicrophonePopup.show(this);
        } else if (intent.getBooleanExtra("open_how_to_video", false)) {
            showHowToVideo(false);
        } else if (intent.getBooleanExtra("open_refer_win_poster_popup", false)) {
            showPosterPopup("refer_win");
        } else if (intent.getBooleanExtra("open_poster_popup", false)) {
            showPosterPopup("poster");
        } else if (StringUtils.isEmpty(MyApplication.getString2("shownAfterIntro"))) {
            handler.postDelayed(new HomeScreenDeferredTask(this, 1), 1000L);
        }
    }

    /** The course-switch sheet of the user's profile (HomeScreenResponseListener kind 0). */
    public void showBottomSheet(BottomSheetContent content) {
        bottomSheetContent = content;
        handler.postDelayed(new HomeScreenDeferredTask(this, 2), 500L);
    }

    /** Closes the welcome sheet if it is still shown. */
    public void dismissBottomSheet() {
        if (welcomeSheet != null && welcomeSheet.isAdded()) {
            welcomeSheet.dismissAllowingStateLoss();
        }
        welcomeSheet = null;
    }

    /**
     * Shows a PosterDialog from the "home_screen_posters" Remote Config JSON, entry {@code type}:
     * {message, posterUrl, timer, className}. The refer & win poster's tap goes back to this screen
     * (PosterClickListener's host path); the other opens className.
     */
    public void showPosterPopup(String type) {
        try {
            String json = FirebaseRemoteConfig.getInstance().getString("home_screen_posters");
            if (StringUtils.isEmpty(json)) {
                return;
            }
            JSONObject entry = new JSONObject(json).optJSONObject(type);
            if (entry == null || StringUtils.isEmpty(entry.optString("posterUrl"))) {
                return;
            }
            PosterDialog posterDialog = new PosterDialog(this);
            if ("refer_win".equals(type)) {
                posterDialog.host = new HomeScreenResponseListener(this, 1);
            } else if (StringUtils.isNotEmpty(entry.optString("className"))) {
                posterDialog.setTargetActivity(entry.optString("className"));
            }
            posterDialog.showPoster(entry.optString("message"), entry.optString("posterUrl"), entry.optLong("timer", PosterDialog.displayDuration));
        } catch (Exception e) {
            Log.e("HomeScreen", "showPosterPopup: " + e.getMessage());
        }
    }

    /** The language-updated notice; closes on its button or by itself after five seconds. */
    public void showLanguagePopup() {
        languagePopupDialog = new Dialog(this);
        languagePopupDialog.setContentView(R.layout.dialog_language_update);
        if (languagePopupDialog.getWindow() != null) {
            languagePopupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        languagePopupDialog.findViewById(R.id.okay_button).setOnClickListener(new HomeDialogClickListener(this, 3));
        languagePopupDialog.show();
        handler.postDelayed(new HomeScreenDeferredTask(this, 4), 5000L);
    }

    // ---------------------------------------------------------------------------------------------
    // How-to video
    // ---------------------------------------------------------------------------------------------

    /** The home screen's how-to video (type 29, HOME_SCREEN), collapsed or expanded. */
    public void showHowToVideo(boolean expanded) {
        if (howToAnchor == null || FirebaseRemoteConfig.getInstance().getBoolean("hideHowToVideos")) {
            return;
        }
        howToVideoView = HowToVideoView.getInstance(this);
        if (howToVideoView.rootView == null || howToVideoView.rootView != howToAnchor) {
            howToVideoView.attach(this, howToAnchor);
        }
        howToAnchor.setVisibility(View.VISIBLE);
        howToVideoView.showVideo(29, expanded);
        howToVideoView.setButtonText(getString(R.string.start_learning));
    }

    /** The how-to poster on a home tab opens the video expanded. */
    public void onHowToPosterClick() {
        MyApplication.logFirebaseEvent("home_how_to_poster_click");
        showHowToVideo(true);
    }

    /** Closes the floating how-to video before leaving the screen or the tab. */
    public void hideHowToVideo() {
        if (howToVideoView != null && howToVideoView.rootView != null) {
            howToVideoView.release();
        }
        howToVideoView = null;
    }

    // ---------------------------------------------------------------------------------------------
    // In-app update
    // ---------------------------------------------------------------------------------------------

    public UpdateDownloadedListener updateListener;

    /** An available update starts the immediate flow (HomeScreenSuccessListener kind 0). */
    public void checkForAppUpdate() {
        try {
            locationClient = AppUpdateManagerFactory.create(this);
            updateListener = new UpdateDownloadedListener(this);
            locationClient.registerListener(updateListener);
            locationClient.getAppUpdateInfo().addOnSuccessListener(new HomeScreenSuccessListener(this, 0));
        } catch (Exception e) {
            Log.e("HomeScreen", "checkForAppUpdate: " + e.getMessage());
        }
    }

    /** Offers the store listing (HomeDialogClickListener 0) or later (1). */
    public void showUpdateDialog() {
        updateDialog = new Dialog(this);
        updateDialog.setContentView(R.layout.dialog_app_update);
        if (updateDialog.getWindow() != null) {
            updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        updateDialog.setCancelable(false);
        updateDialog.findViewById(R.id.update_button).setOnClickListener(new HomeDialogClickListener(this, 0));
        updateDialog.findViewById(R.id.later_button).setOnClickListener(new HomeDialogClickListener(this, 1));
        if (!isFinishing()) {
            updateDialog.show();
        }
    }
}
