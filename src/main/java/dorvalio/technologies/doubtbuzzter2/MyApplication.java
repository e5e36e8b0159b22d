/*
 * Starts the process-wide services in onCreate and exposes them, with typed read and write
 * helpers, through static members. Values reach SharedPreferences by their runtime type through
 * putValue, and lists or objects round-trip as Gson JSON through readJson, which turns missing or
 * unreadable text into null. Analytics wrappers feed Firebase and Amplitude, the Realtime Database
 * helpers build per-user references and turn snapshot maps into model objects, and the navigation
 * helpers build intents. The static helpers that touch preferences, analytics, Remote Config or
 * the context need onCreate to have run first, since those fields stay null until then.
 */
package dorvalio.technologies.doubtbuzzter2;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.ui.SubscriptionListener;

import com.amplitude.android.Amplitude;
import com.android.volley.Request;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListMain;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.helper.AppSignatureHelper;
import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;
import dorvalio.technologies.doubtbuzzter2.model.DorvalioLanguageEnum;
import dorvalio.technologies.doubtbuzzter2.model.DoubtStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.HighlistModel;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.PendingSubscriptionEntry;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesAnalytics;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesModel;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;
import dorvalio.technologies.doubtbuzzter2.model.ToDoStateUser;
import dorvalio.technologies.doubtbuzzter2.model.TopperNoteDownloadedStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.model.UserOngoingTestStateDto;
import dorvalio.technologies.doubtbuzzter2.model.UserTestEvaluationStautsObject;
import dorvalio.technologies.doubtbuzzter2.model.asat.UserAsatFirebaseData;
import dorvalio.technologies.doubtbuzzter2.model.pdf_circle.PDFCircleDailyCounter;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.ActivityNavigationConfig;
import dorvalio.technologies.doubtbuzzter2.model.todo.TodayClassListModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;
import dorvalio.technologies.doubtbuzzter2.viewModel.MediaViewModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.MicroLectureViewModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.NewUserVerificationViewModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.NotesViewModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.TooltipViewModel;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application object. It holds the app-wide services (preferences, Remote Config, analytics,
 * Crashlytics, the Realtime Database references) and the view models shared between screens, and
 * offers them through static members so any class can reach them without a context.
 *
 * Two preference files are kept: the data preferences, wiped by clearAllPreferences on logout,
 * and the preserved preferences (environment, referral and course choice), which survive it.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate and used as the Context of the server calls below; null before the
     * application object is created.
     */
    public static MyApplication instance;
    public static Context appContext;
    /**
     * The file named data_prefs, the one clearAllPreferences empties; preservedPrefs
     * (preserved_prefs) is never cleared here.
     */
    public static SharedPreferences dataPrefs;
    public static SharedPreferences preservedPrefs;
    public static FirebaseRemoteConfig remoteConfig;
    public static FirebaseAnalytics analytics;
    public static FirebaseCrashlytics crashlytics;
    public static Amplitude amplitude;
    public static AppSignatureHelper signatureHelper;
    /**
     * The fragment waiting for the live session registration result, or null.
     */
    public static Fragment currentFragment;

    /**
     * One Gson instance is shared by every JSON read and write here; Gson instances can be used
     * from several threads at once.
     */
    private static final Gson gson = new Gson();

    /**
     * The view models are built once per process in onCreate and reached by screens through
     * instance, so every screen sees the same state.
     */
    public HomeScreenViewModel2 primaryViewModel;
    public NotesViewModel notesViewModel;
    public MediaViewModel mediaViewModel;
    public MicroLectureViewModel homeViewModel;
    public TooltipViewModel tooltipViewModel;
    public NewUserVerificationViewModel newUserVerificationViewModel;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // Both preference files are opened before anything else, because the view model
        // constructors below may read them through the static helpers.
        dataPrefs = getSharedPreferences("data_prefs", Context.MODE_PRIVATE);
        preservedPrefs = getSharedPreferences("preserved_prefs", Context.MODE_PRIVATE);

        // No google-services plugin: the options come from the string resources.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseOptions options = new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setProjectId(getString(R.string.project_id))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .setDatabaseUrl(getString(R.string.firebase_database_url))
                    .setStorageBucket(getString(R.string.google_storage_bucket))
                    .build();
            // initializeApp creates the default app only when none exists yet in this process,
            // because a second default app would throw.
            FirebaseApp.initializeApp(this, options);
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults are set before the fetch, so getString returns the XML defaults until fetched
        // values are activated; fetchAndActivate runs asynchronously and is not awaited, so early
        // reads may see only defaults.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate();
        analytics = FirebaseAnalytics.getInstance(this);
        crashlytics = FirebaseCrashlytics.getInstance();
        amplitude = new Amplitude(new com.amplitude.android.Configuration(getString(R.string.amplitude_api_key), this));
        signatureHelper = new AppSignatureHelper(this);

        // Built after the services above so their constructors can already use the static fields.
        primaryViewModel = new HomeScreenViewModel2(this);
        notesViewModel = new NotesViewModel(this);
        mediaViewModel = new MediaViewModel(this);
        homeViewModel = new MicroLectureViewModel(this);
        tooltipViewModel = new TooltipViewModel(this);
        newUserVerificationViewModel = new NewUserVerificationViewModel(this);

        // Installed last, so it takes over uncaught exceptions only once the services above exist.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
    }

    // ---------------------------------------------------------------- preferences

    private static void putValue(SharedPreferences prefs, Object value, String key) {
        // The order of the instanceof checks matters: Integer and Long are tested before Number,
        // so 5 stays an int and System.currentTimeMillis() stays a long, while a Double or Float
        // such as 2.5 falls through to putFloat.
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Number) {
            editor.putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof Set) {
            // The set is handed to putStringSet as is, so its elements have to be strings.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Lists and objects are kept as their JSON text.
            editor.putString(key, gson.toJson(value));
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after sees the new value.
        editor.apply();
    }

    private static Object readValue(SharedPreferences prefs, String key) {
        // getAll returns whatever type was stored, which lets the getters below convert by runtime
        // type instead of throwing on a mismatch.
        return prefs.getAll().get(key);
    }

    /**
     * Stores a String, Boolean, Integer, Long, other number, string set, or (as JSON) any other
     * object under key. A null value removes the key.
     */
    public static void saveData(Object value, String key) {
        putValue(dataPrefs, value, key);
    }

    /**
     * The stored value as text, or null when nothing is stored under key.
     */
    public static String getString2(String key) {
        Object value = readValue(dataPrefs, key);
        // Any stored type becomes text: a stored Boolean true gives "true" and a stored Long 1500
        // gives "1500".
        return value == null ? null : String.valueOf(value);
    }

    public static boolean getBoolean(String key) {
        Object value = readValue(dataPrefs, key);
        // With nothing stored, String.valueOf(null) is "null" and parses to false; a stored string
        // "true" gives true, while a stored 1 gives false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    /**
     * The stored number, or -1 when nothing is stored under key.
     */
    public static Integer getIntData(String key) {
        Object value = readValue(dataPrefs, key);
        // With nothing stored the text is "null", which NumberUtils cannot parse, so -1 comes
        // back; a stored string "12" gives 12.
        return value instanceof Number ? ((Number) value).intValue() : NumberUtils.toInt(String.valueOf(value), -1);
    }

    /**
     * The stored number, or 0 when nothing is stored under key.
     */
    public static Long getLongData(String key) {
        Object value = readValue(dataPrefs, key);
        // Missing or non-numeric values give 0; an int stored through saveData is widened by
        // longValue.
        return value instanceof Number ? ((Number) value).longValue() : NumberUtils.toLong(String.valueOf(value), 0L);
    }

    public static void removeDataValue(String key) {
        dataPrefs.edit().remove(key).apply();
    }

    /**
     * Wipes the data preferences. The preserved preferences stay.
     */
    public static void clearAllPreferences() {
        dataPrefs.edit().clear().apply();
    }

    public static void saveStringSet(String key, Set<String> stringSet) {
        dataPrefs.edit().putStringSet(key, stringSet).apply();
    }

    public static void saveCurrentTime(Context context, String key) {
        // The context argument is not used; the current time goes to the data preferences as a
        // Long.
        saveData(System.currentTimeMillis(), key);
    }

    public static void logSharedPreferencesData(String key) {
        String value = getString2(key);
        // Only the length is logged, never the value: a stored "abc" logs "key = 3 chars".
        Log.d("SharedPreferencesData", key + " = " + (value == null ? "null" : value.length() + " chars"));
    }

    public static void savePreservedValue(Object value, String key) {
        // Same typing rules as saveData, but into preserved_prefs, which survives
        // clearAllPreferences.
        putValue(preservedPrefs, value, key);
    }

    public static String getPreservedStringValue(String key) {
        Object value = readValue(preservedPrefs, key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean getPreservedBoolean(String key) {
        Object value = readValue(preservedPrefs, key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public static void removePreservedValue(String key) {
        preservedPrefs.edit().remove(key).apply();
    }

    // ---------------------------------------------------------------- cached lists and objects

    private static <T> T readJson(String key, Type type) {
        // The JSON text comes from the data preferences only, so a preserved value is never read
        // here.
        String json = getString2(key);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e("MyApplication", "Cached value of " + key + " could not be read", e);
            return null;
        }
    }

    /**
     * Stores a list (or null to remove it) as JSON under key.
     */
    public static void saveListToPrefs(String key, Object list) {
        // Goes through putValue, so a List is not a Set and is written as JSON, and null removes
        // the key.
        saveData(list, key);
    }

    public static ArrayList<MicroLectureDto> getArrayListData(String key) {
        // The anonymous TypeToken subclass carries the full generic type, so Gson builds
        // MicroLectureDto elements rather than maps.
        return readJson(key, new TypeToken<ArrayList<MicroLectureDto>>() {}.getType());
    }

    public static List<CarouselDto> getCarouselList(String key) {
        return readJson(key, new TypeToken<List<CarouselDto>>() {}.getType());
    }

    public static List<HighlistModel> getHighlightList(String key) {
        return readJson(key, new TypeToken<List<HighlistModel>>() {}.getType());
    }

    public static List<SubjectModel> getList(String key) {
        return readJson(key, new TypeToken<List<SubjectModel>>() {}.getType());
    }

    public static List<TestSeriesModel> getTestSeriesList(String key) {
        return readJson(key, new TypeToken<List<TestSeriesModel>>() {}.getType());
    }

    public static List<TestSeriesQuestionDto> getTestSeriesQuestions(String key) {
        return readJson(key, new TypeToken<List<TestSeriesQuestionDto>>() {}.getType());
    }

    public static List<String> getStringList(String key) {
        return readJson(key, new TypeToken<List<String>>() {}.getType());
    }

    public static TodayClassListModel getTodayClassCache(String key) {
        return readJson(key, TodayClassListModel.class);
    }

    public static TestSeriesAnalytics getTestSeriesAnalytics() {
        return readJson("testSeriesAnalytics", TestSeriesAnalytics.class);
    }

    /**
     * The ids of the lectures completed so far, never null.
     */
    public static List<String> getCompletedLectures() {
        List<String> completed = getStringList("completed_lectures");
        // A missing or unreadable list gives a fresh empty list; adding to it does not store
        // anything until the list is saved back.
        return completed == null ? new ArrayList<>() : completed;
    }

    public static void saveOngoingTestState(String key, UserOngoingTestStateDto state) {
        saveData(state, key);
    }

    public static UserOngoingTestStateDto getOngoingTestState(String key) {
        return readJson(key, UserOngoingTestStateDto.class);
    }

    public static void savePdfCircleCounter(PDFCircleDailyCounter counter) {
        saveData(counter, "pdf_circle_daily_counter");
    }

    /**
     * The saved counter, or a new empty one.
     */
    public static PDFCircleDailyCounter getPdfCircleDailyCounter() {
        PDFCircleDailyCounter counter = readJson("pdf_circle_daily_counter", PDFCircleDailyCounter.class);
        // Missing or unreadable data gives a counter from the builder's defaults, which is not
        // saved until savePdfCircleCounter is called.
        return counter == null ? PDFCircleDailyCounter.builder().build() : counter;
    }

    public static void saveUserDto(UserDto userDto) {
        saveData(userDto, "user_dto");
    }

    public static UserDto getUserDto() {
        return readJson("user_dto", UserDto.class);
    }

    /**
     * Copies the profile fields the screens read into their own keys.
     */
    public static void saveUserProfileLocally(UserDto userDto) {
        if (userDto == null) {
            return;
        }
        // Each field goes through saveData, so a null getter result removes that key and no stale
        // value from an earlier profile stays behind.
        saveData(userDto.getUserId(), "userId");
        saveData(userDto.getUsername(), "name");
        saveData(userDto.getEmail(), "userEmail");
        saveData(userDto.getImageUrl(), "ImageUri");
        saveData(userDto.getMyReferCode(), "referCode");
        saveData(userDto.getBoardId(), "boardId");
        saveData(userDto.getBoardCode(), "boardCode");
        saveData(userDto.getClassId(), "classId");
        saveData(userDto.getCourseId(), "courseId");
        saveData(userDto.getGender(), "gender");
        saveData(userDto.getSyllabusGenerated(), "syllabusGenerated");
        saveData(userDto.getPoints(), "yourPoints");
        saveData(userDto.getFreeDoubt(), "freeDoubt");
        // The phone number is skipped when null, so an earlier number is kept, and it is always
        // stored as text whatever its type.
        if (userDto.getPhoneNumber() != null) {
            saveData(String.valueOf(userDto.getPhoneNumber()), "number");
        }
    }

    // ---------------------------------------------------------------- environment and session

    /**
     * The base URL of the active environment: the preserved "currentActiveEnv" choice, else the
     * Remote Config "app_environments" entry named by its "ACTIVE" key.
     */
    public static String getEndpoint() {
        return dorvalio.technologies.doubtbuzzter2.helper.AppUtils.getEnvironmentEndpoint();
    }

    public static String getAuthToken() {
        return getString2("authToken");
    }

    public static String getFcmToken() {
        // The key itself is the fcm_token string resource, not a literal.
        return getString2(appContext.getString(R.string.fcm_token));
    }

    public static String getWhatsappNumber() {
        // A key missing from both the fetched values and the defaults gives Remote Config's empty
        // string.
        return remoteConfig.getString("whatsapp_number");
    }

    /**
     * The utm_campaign of the install referrer, or null.
     */
    public static String getUtmCampaign() {
        String json = getPreservedStringValue("all_utm_params");
        // Null or empty JSON gives null without parsing.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            // optString with a null fallback returns null when the key is absent; malformed JSON
            // lands in the catch and also gives null.
            return new JSONObject(json).optString("utm_campaign", null);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package lookup fails.
            return "";
        }
    }

    public static boolean isUserLoggedIn() {
        // False when the flag was never stored, because getBoolean treats missing values as false.
        return getBoolean("user_logged_in");
    }

    public static boolean isPremiumUser() {
        return getBoolean("campaignSubscribed");
    }

    public static boolean isCompetitiveProfile() {
        return getBoolean("isCompetitiveProfile");
    }

    public static boolean isRemoteConfigReady() {
        // True as soon as onCreate has run, whether or not the fetch has finished.
        return remoteConfig != null;
    }

    /**
     * Doubts are handled between 9:30 and 18:30.
     */
    public static boolean isOutsideWorkingHours() {
        Calendar now = Calendar.getInstance();
        // Minutes since local midnight in the device time zone: 9:29 is 569, below 570, so
        // outside; 18:30 is 1110, not above 1110, so inside; 18:31 is 1111, so outside.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minutes < 9 * 60 + 30 || minutes > 18 * 60 + 30;
    }

    public static boolean isNetworkAvailable() {
        return AppUtils.isNetworkAvailable(appContext);
    }

    // ---------------------------------------------------------------- language

    /**
     * The saved language ("My_Lang", English when unset) as the default locale.
     */
    public static Locale applyCurrentLocale() {
        String language = getString2("My_Lang");
        // A null or empty saved language falls back to "en"; only the JVM default locale changes,
        // not any Resources configuration.
        Locale locale = new Locale(StringUtils.isEmpty(language) ? "en" : language);
        Locale.setDefault(locale);
        return locale;
    }

    public static DorvalioLanguageEnum getCurrentLanguage() {
        // Only "hi", in any case, gives Hindi; any other value, or none, gives English.
        return "hi".equalsIgnoreCase(getString2("My_Lang")) ? DorvalioLanguageEnum.HINDI : DorvalioLanguageEnum.ENGLISH;
    }

    public static void setAppLanguage(Context context, String language) {
        // Saved before the locale is applied, so applyCurrentLocale and getCurrentLanguage return
        // the new choice from now on.
        saveData(language, "My_Lang");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Only the Resources of the given context are updated; other contexts keep their
        // configuration.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The onboarding screen text for key, in the saved language.
     */
    public static String getFragmentText(String key) {
        return AppUtils.getLocalizedConfig(key);
    }

    public static ActivityNavigationConfig getCompetitiveNavigationConfig() {
        String json = remoteConfig.getString("competitive_navigation_config");
        // Empty or unparsable config gives null, so callers need a fallback.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, ActivityNavigationConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- analytics

    private static Bundle toBundle(Map<String, ?> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                // Integer and Long become long entries, other numbers become double, and anything
                // else, including booleans and null, becomes text: {"microlectureId": 42, "done":
                // true} yields long 42 and the string "true".
                if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(entry.getKey(), ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
                } else {
                    bundle.putString(entry.getKey(), String.valueOf(value));
                }
            }
        }
        return bundle;
    }

    public static void logFirebaseEvent(String name) {
        // Logs the event with no parameters.
        analytics.logEvent(name, null);
    }

    public static void logFirebaseEventWithParams(String name, Map<String, ?> params) {
        analytics.logEvent(name, toBundle(params));
    }

    public static void logFirebaseEventWithBundle(String name, Bundle bundle) {
        analytics.logEvent(name, bundle);
    }

    public static void logEvent(String name) {
        amplitude.track(name);
    }

    public static void logEvent(String name, Map<String, ?> properties) {
        amplitude.track(name, properties);
    }

    /**
     * The currency is always INR; a null paymentReference is logged as the text "null".
     */
    public static void logPurchaseEvent(String planId, Object paymentReference, double amount, String paymentMethod) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, planId);
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, String.valueOf(paymentReference));
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
        bundle.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, paymentMethod);
        analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
    }

    public static void setCurrentScreenTrace(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        // Logs a screen_view event carrying the screen name rather than setting the screen on the
        // analytics instance.
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public static FirebaseCrashlytics getCrashlytics() {
        return crashlytics;
    }

    // ---------------------------------------------------------------- Realtime Database

    private static DatabaseReference userRef(String node) {
        // The path is node first, then the user id, so each node holds one child per user:
        // userRef("topperNoteStatus") with userId "u1" gives users/topperNoteStatus/u1.
        return FirebaseDatabase.getInstance().getReference("users/" + node + "/" + getString2("userId"));
    }

    public static DatabaseReference getUserRoutineStatusRef() {
        return userRef("userRoutineStatus");
    }

    public static DatabaseReference getTestEvaluationStatusRef() {
        return userRef("testEvaluationStatus");
    }

    public static DatabaseReference getTestListEvaluationStatusRef() {
        return userRef("testListEvaluationStatus");
    }

    public static DatabaseReference getAsatResultRef() {
        return userRef("asatResultStatus");
    }

    public static DatabaseReference getTopperNoteStatusRef() {
        return userRef("topperNoteStatus");
    }

    public static DatabaseReference getUserVideoQualityRef() {
        return userRef("UserSelectedVideoQuality");
    }

    public static DatabaseReference getPendingSubscriptionStatusRef(String planId) {
        // One child per plan under the user's pendingSubscriptionStatus node.
        return userRef("pendingSubscriptionStatus").child(planId);
    }

    private static <T> T fromMap(Map<String, Object> map, Class<T> type) throws JSONException {
        // The snapshot map becomes a JSONObject and then JSON text, so Gson can map it onto a
        // model class by field names.
        return gson.fromJson(new JSONObject(map).toString(), type);
    }

    public static UserAsatFirebaseData parseAsatData(Map<String, Object> map) throws JSONException {
        return fromMap(map, UserAsatFirebaseData.class);
    }

    public static UserTestEvaluationStautsObject parseTestEvaluationStatus(Map<String, Object> map) throws JSONException {
        return fromMap(map, UserTestEvaluationStautsObject.class);
    }

    public static TopperNoteDownloadedStatusDto parseTopperNoteStatus(Map<String, Object> map) throws JSONException {
        return fromMap(map, TopperNoteDownloadedStatusDto.class);
    }

    /**
     * One entry per child of the node.
     */
    public static ArrayList<DoubtStatusDto> parseDoubtStatusList(Map<String, Object> map) throws JSONException {
        ArrayList<DoubtStatusDto> list = new ArrayList<>();
        // Children that are not maps are skipped; an empty node gives an empty list, and the order
        // follows the map's iteration.
        for (Object value : map.values()) {
            if (value instanceof Map) {
                list.add(fromMap((Map<String, Object>) value, DoubtStatusDto.class));
            }
        }
        return list;
    }

    /**
     * One entry per child of the node.
     */
    public static ArrayList<PendingSubscriptionEntry> parsePendingSubscriptions(Map<String, Object> map) throws JSONException {
        ArrayList<PendingSubscriptionEntry> list = new ArrayList<>();
        for (Object value : map.values()) {
            if (value instanceof Map) {
                list.add(fromMap((Map<String, Object>) value, PendingSubscriptionEntry.class));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- server calls

    /**
     * Asks the server whether the user's subscription covers the current course. The listener gets
     * the result or an error message.
     */
    public static void checkSubscriptionStatus(Context context, SubscriptionListener listener) {
        // The relative path goes to JsonObjectRequest and the request to the BridgeHost queue; the
        // result reaches the listener through the kind-0 handlers.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                "/secure/user/subscription/check",
                null,
                new SubscriptionResponseHandler(0, new Gson(), listener),
                new ErrorCallback(context, listener, 0));
        BridgeHost.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Saves the planner setup state on the server.
     */
    public static void updateToDoState(ToDoStateUser userState) {
        try {
            // The state becomes Gson JSON and then a JSONObject body; when that conversion fails
            // the error is logged and no request is sent.
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    "/secure/toDoList/save/user/state",
                    new JSONObject(gson.toJson(userState)),
                    new ApiResponseListener(0),
                    new ErrorResponseHandler(instance, 0));
            BridgeHost.getInstance(instance).addToRequestQueue(request);
        } catch (JSONException e) {
            Log.e("UPDATE_TODO_ORDER_STATE", String.valueOf(e.getMessage()));
        }
    }

    /**
     * The key marking today's live session reminder for this user.
     */
    public static String getLiveSessionKey() {
        // Locale.US keeps the digits ASCII whatever the device language; the date is local, so the
        // key changes at local midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return "live_session_" + getString2("userId") + "_" + today;
    }

    public static void clearLiveSession() {
        String sessionKey = getLiveSessionKey();
        // Removes today's key and its companion "_timestamp" entry only; keys from earlier days
        // stay.
        removeDataValue(sessionKey);
        removeDataValue(sessionKey + "_timestamp");
    }

    public static void registerForLiveSession() {
        // POST with no body; the kind-2 listeners handle the reply.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                "/secure/toDoList/live-classes/register",
                null,
                new ApiResponseListener(2),
                new ErrorResponseHandler(instance, 2));
        BridgeHost.getInstance(instance).addToRequestQueue(request);
    }

    // ---------------------------------------------------------------- navigation

    /**
     * Starts the activity named className with params as extras. Values other than strings,
     * numbers and booleans are passed as their text.
     */
    public static void openActivityByName(String className, Map params, Context context) {
        try {
            // className has to be fully qualified for Class.forName; if it cannot be found the
            // error is logged and nothing is started.
            Intent intent = new Intent(context, Class.forName(className));
            if (params != null) {
                for (Object o : params.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    String key = String.valueOf(entry.getKey());
                    Object value = entry.getValue();
                    // Boolean, Integer, Long and Double keep their types as extras; strings go as
                    // they are, other objects such as a Float 1.5 go as Gson text "1.5", and null
                    // values are skipped.
                    if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                    } else if (value instanceof Integer) {
                        intent.putExtra(key, (Integer) value);
                    } else if (value instanceof Long) {
                        intent.putExtra(key, (Long) value);
                    } else if (value instanceof Double) {
                        intent.putExtra(key, (Double) value);
                    } else if (value != null) {
                        intent.putExtra(key, value instanceof String ? (String) value : gson.toJson(value));
                    }
                }
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            Log.e("MyApplication", "Activity class not found: " + className, e);
        }
    }

    public static void openHomeScreen(Context context) {
        Intent intent = new Intent(context, HomeScreen.class);
        // CLEAR_TOP removes the activities above an existing HomeScreen in its task, so the user
        // returns to it rather than to a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the planner setup (ToDoListSteps): every caller is a "create your routine" path (no syllabus generated
     * yet, the routine promo video, "gotoToDoListCreation"); the steps move on to ToDoListMain once it is created.
     */
    public static void openToDoList(Context context) {
        Intent intent = new Intent(context, dorvalio.technologies.doubtbuzzter2.activity.ToDoListSteps.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openPdf(Context context, String url) {
        // Opens the viewer with an empty title.
        openLectureNotes(context, url, "");
    }

    public static void openLectureNotes(Context context, String pdfUrl, String title) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.putExtra("pdfUrl", pdfUrl);
        intent.putExtra("pdfTitle", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // When no installed app handles the URL the failure is logged and nothing opens.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("MyApplication", "No app opens " + url, e);
        }
    }

    public static void openPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market: link opens the store app; without one, the catch falls back to the web
            // listing of the same package.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
