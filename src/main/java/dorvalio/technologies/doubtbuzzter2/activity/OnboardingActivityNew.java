/*
 * Runs a multi-step onboarding wizard in one activity: it builds an ordered step list from the
 * onboarding_data_v7 remote config JSON, or falls back to six default steps, and keeps per-step
 * English and Hindi audio URLs and repeat flags in lists aligned with it by index. On create it
 * shows a shimmer and requests the saved onboarding state from the server. The response goes to
 * OnboardingResponseHandler, and the error path goes to switchFragment(1). Fragment callbacks such
 * as onMediumSelected, onBoardSelected and onClassSelected store the choice, clear later
 * selections and call advanceStep, which runs the step change after a delay. switchFragment shows
 * the fragment for a 1-based step, or posts the registration request once the step passes
 * totalSteps. onPause saves the current state to the server, and audio goes through the shared
 * AudioPlayerManager.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.BoardFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.CarouselMarker;
import dorvalio.technologies.doubtbuzzter2.fragments.ClassFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.CoachingClickListener;
import dorvalio.technologies.doubtbuzzter2.fragments.CoachingFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.DialogCallback;
import dorvalio.technologies.doubtbuzzter2.fragments.FragmentCallbacks2;
import dorvalio.technologies.doubtbuzzter2.fragments.UserBoardResponseListener;
import dorvalio.technologies.doubtbuzzter2.fragments.HostCallback2;
import dorvalio.technologies.doubtbuzzter2.fragments.MediumClickListener;
import dorvalio.technologies.doubtbuzzter2.fragments.MediumFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.OnboardingNameFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.SubjectGroupFragment;
import dorvalio.technologies.doubtbuzzter2.model.DorvalioLanguageEnum;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.model.UserOnboardingState;

import audio.AudioCompletionListener;
import audio.AudioErrorListener;
import audio.AudioPlayerManager;
import audio.AudioPreparedListener;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import callbacks.SuccessResponseListener;
import app.listeners2.BackPressCallback;
import onboarding.OnboardingStep;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.ViewUtils2;
import util.CollectionUtils;
import util.ViewInflater;

/**
 * The implemented listener and callback interfaces let the onboarding fragments report selections
 * and navigation back to this activity, which holds all wizard state in its public fields.
 */
public class OnboardingActivityNew extends BasePopUpActivity implements
        DialogCallback,
        MediumClickListener,
        HostCallback2,
        CoachingClickListener,
        CarouselMarker, FragmentCallbacks2, UserBoardResponseListener {

    /**
     * Declared but not read anywhere in this class.
     */
    public static final int DEFAULT_INDEX = 0;
    public FrameLayout contentFrame;
    public LinearProgressIndicator progressIndicator;
    public CardView nextButton, backButton, audioCard;
    public ImageView audioIcon;
    public LinearLayout backgroundLayout;

    /**
     * Current position in the wizard, 1-based to match getStepAt; the matching index into the
     * audio lists is currentStep - 1.
     */
    public int currentStep = 1;
    /**
     * Denominator for the progress bar. It can come from the config's totalSteps value and so may
     * differ from steps.size(). Inserting or removing SUBJECT_GROUP resets it to steps.size().
     */
    public int totalSteps = 6;

    /**
     * Active steps in display order. Each insert or remove here is mirrored at the same index in
     * enUrls, hiUrls and repeatFlags so the four lists stay the same length.
     */
    public final ArrayList<OnboardingStep> steps = new ArrayList<>();
    /** activeStepIndex (0-based) -> english audio url; empty string falls back to the hindi url */
    public final ArrayList<String> enUrls = new ArrayList<>();
    /** activeStepIndex (0-based) -> hindi audio url; empty string falls back to the english url */
    public final ArrayList<String> hiUrls = new ArrayList<>();
    /** activeStepIndex (0-based) -> whether this step's audio loops; false for non-audio steps */
    public final ArrayList<Boolean> repeatFlags = new ArrayList<>();

    /**
     * Board selection from onBoardSelected, sent in the v2 registration body.
     */
    public String boardId = "", boardCode = "", boardName = "";
    /**
     * When non-empty, this value is saved under "courseId" in place of the selected course id at
     * registration.
     */
    public String courseOverride = "";
    public String userName, userId, coachingId = "";
    public String className = "";
    /**
     * Stays 0 if neither the intent extra nor the stored value parses as a long.
     */
    public Long phoneNumber = 0L;
    public String address;
    public String selectedLanguage = "";
    public double longitude, latitude;
    /**
     * Applied through setLanguage at registration only when languageChanged is true.
     */
    public String pendingLanguage;
    public boolean languageChanged;
    public boolean englishSelected, hindiSelected;
    /**
     * Gates advanceStep. Each step recomputes it in switchFragment, and the selection callbacks
     * set it to true.
     */
    public boolean nextEnabled;
    public float touchDownX;

    /**
     * Option lists cached from fragment callbacks so that revisiting a step, forward or back,
     * rebuilds its fragment with the same data.
     */
    public final ArrayList<NameIdModel> boardOptions = new ArrayList<>();
    public final ArrayList<NameIdModel> classOptions = new ArrayList<>();
    /**
     * The raw lists are passed to fragments as bundle parcelable lists or factory arguments. Each
     * one is cleared when an earlier choice changes.
     */
    public final ArrayList examList = new ArrayList<>();
    public final ArrayList classes = new ArrayList<>();
    public final ArrayList subjectGroups = new ArrayList<>();
    public final ArrayList selectedSubjects = new ArrayList<>();

    public ProgressDialog progressDialog;
    public ArrayList<String> subjectIds = new ArrayList<>();
    public String classId = "";
    public String currentScreen;
    public String courseId = "";

    public ShimmerFrameLayout shimmerLayout;
    /**
     * Starts empty and is filled by the selection callbacks. onPause serialises it with Gson and
     * posts it to the save endpoint.
     */
    public UserOnboardingState onboardingState = UserOnboardingState.builder().build();
    public final Gson gson = new Gson();

    /**
     * True when the selected class matches the subjects_screen_skip_for_class_id remote value. It
     * lets registration proceed without subject ids and tells navigateBack to restore
     * SUBJECT_GROUP.
     */
    public boolean subjectsSkipped = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById below, or every view field would be
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_new);

        // ---------------- Inputs ----------------
        if (StringUtils.isEmpty(getIntent().getStringExtra("Name"))) {
            // A missing or empty "Name" extra falls back to the name stored earlier in the flow.
            userName = MyApplication.getString2("user_name_entered_during_onboarding");
        } else {
            userName = getIntent().getStringExtra("Name");
        }

        Log.d("OnboardingActivityNew", "onCreate-onboarding name : " + userName);
        userId = getIntent().getStringExtra("userId");

        String phone = getIntent().getStringExtra("number");
        // Any parse failure, such as non-numeric text, is caught and only logged, so phoneNumber
        // keeps its previous value of 0.
        try {
            if (phone != null && !phone.isEmpty()) {
                phoneNumber = Long.parseLong(phone);
            } else {
                phoneNumber = Long.parseLong(MyApplication.getString2("user_phone_number_entered_during_onboarding"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both coordinates default to 0. Registration sends them only when both are non-zero.
        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("long", 0);
        address = getIntent().getStringExtra("address");

        // Views
        shimmerLayout = findViewById(R.id.shimmerViewContainer);
        backgroundLayout = findViewById(R.id.mainLayout);
        LinearLayout headerLayout = findViewById(R.id.headerLayout);
        contentFrame = findViewById(R.id.contentFrame);
        LinearLayout footerLayout = findViewById(R.id.footerLayout);
        progressIndicator = findViewById(R.id.progressIndicator);
        nextButton = findViewById(R.id.nextButton);
        backButton = findViewById(R.id.backButton);
        audioCard = findViewById(R.id.audioCard);
        audioIcon = findViewById(R.id.audioIcon);

        // The back card and the next card share the code paths used by system back and by fragment
        // selections, so the logging and validation rules are the same for each.
        backButton.setOnClickListener(view -> navigateBack("android_back_button"));
        nextButton.setOnClickListener(v -> advanceStep("next_button"));
        // Hidden until playStepAudio finds a non-empty URL for the shown step.
        audioCard.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the spinner while a registration request is
        // in flight.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.general_loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Toggles mute on the shared player and syncs the icon with the resulting muted flag, not
        // with the state before the toggle.
        audioCard.setOnClickListener(v -> {
            AudioPlayerManager audioPlayer = AudioPlayerManager.getInstance();
            audioPlayer.toggleMute();
            if (audioPlayer.muted) {
                audioIcon.setImageResource(R.drawable.ic_baseline_volume_off_24);
            } else{
                audioIcon.setImageResource(R.drawable.ic_baseline_volume_up_24);
            }
        });

        // System back handling
        androidx.activity.OnBackPressedCallback backCallback =
                new BackPressCallback(this, 6);
        // Registered against this activity's lifecycle, so it is removed automatically when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(
                this,
                backCallback
        );

        // Applies the remote default mute state. An already prepared player is adjusted at once by
        // setting volume 0 or 1 on both channels.
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        boolean muteDefault = MyApplication.remoteConfig.getBoolean("onboarding_mute_default");
        player.muted = muteDefault;
        MediaPlayer mediaPlayer = (MediaPlayer) player.mediaPlayer;
        if (mediaPlayer != null && player.prepared) {
            float vol = muteDefault ? 0f : 1f;
            mediaPlayer.setVolume(vol, vol);
        }
        // Sets the icon from the flag just written so the first frame matches the mute state.
        if(AudioPlayerManager.getInstance().muted){
            audioIcon.setImageResource(R.drawable.ic_baseline_volume_off_24);
        } else{
            audioIcon.setImageResource(R.drawable.ic_baseline_volume_up_24);
        }

        // Build the active step sequence from the onboarding_data_v7 remote config:
        // the entry keyed by the selected course id, else the "default" entry.
        steps.clear();
        // The three audio lists are cleared along with steps so parsing starts from four empty,
        // aligned lists.
        enUrls.clear();
        hiUrls.clear();
        repeatFlags.clear();
        // Marks that the remote value was blank. In that case totalSteps keeps its field value and
        // the first fallback block below is skipped.
        boolean configEmpty = false;
        try {
            String onboardingDataJson =
                    FirebaseRemoteConfig.getInstance().getString("onboarding_data_v7");
            // A blank config string means no remote data, so the hard-coded six-step flow is used.
            if (onboardingDataJson.trim().isEmpty()) {
                buildDefaultSteps();
                configEmpty = true;
            } else {
                JSONObject root = new JSONObject(onboardingDataJson);

                String selectedCourseId =
                        MyApplication.getPreservedStringValue("selected_course_id");
                // Lookup order: the entry keyed by the stored course id, then "default". If
                // neither exists, config stays null and the log call below throws, which the
                // generic catch turns into the default steps.
                JSONObject config = null;
                if (!StringUtils.isEmpty(selectedCourseId)){
                    config = root.optJSONObject(selectedCourseId);
                }
                if (config == null) {
                    config = root.optJSONObject("default");
                }
                Log.d("OnboardingActivityNew", "OnBoarding: " + config.toString());

                // Read totalSteps (progress bar denominator). Falls back to the
                // step count below if non-positive.
                if (config.has("totalSteps")) {
                    try {
                        // A non-integer value such as "six" makes getInt throw. The -1 then forces
                        // the step-count fallback after parsing.
                        totalSteps = config.getInt("totalSteps");
                    } catch (Exception ignored) {
                        totalSteps = -1;
                    }
                }

                if (config.has("steps")){
                    JSONArray stepsArray = config.getJSONArray("steps");
                    // Each entry is kept only if it is enabled, not switched off by its flag,
                    // named, and maps to a known OnboardingStep. Dropped entries add nothing to
                    // any of the four lists.
                    for (int i = 0; i < stepsArray.length(); i++) {
                        JSONObject entry = stepsArray.getJSONObject(i);

                        String stepName = entry.optString("name", null);
                        // Entries without an "enabled" key count as enabled.
                        boolean enabled = entry.optBoolean("enabled", true);
                        String skipFlag = entry.optString("skipIfFlag", null);
                        JSONObject audio = entry.optJSONObject("audio");

                        // ---------- VALIDATION ----------

                        // 1. Enabled check
                        if (!enabled) continue;

                        // 2. Skip-if-flag
                        if (!StringUtils.isEmpty(skipFlag)) {
                            // The flag names another remote config key. The step is skipped only
                            // when that key's value parses as true, for example "true" or "TRUE".
                            // Any other value, or an empty one, keeps the step.
                            String flagValue =
                                    FirebaseRemoteConfig.getInstance().getString(skipFlag);
                            if (!StringUtils.isEmpty(flagValue) && Boolean.parseBoolean(flagValue)) {
                                continue; // disabled via remote config flag
                            }
                        }

                        // 3. Missing step name
                        if (StringUtils.isEmpty(stepName)) continue;

                        // ---------- STEP MAPPING ----------

                        OnboardingStep step = null;
                        try {
                            // Names are upper-cased with the root locale before the enum lookup,
                            // so "subject_group" maps to SUBJECT_GROUP regardless of device
                            // language.
                            step = stepName != null ? OnboardingStep.valueOf(stepName.toUpperCase(Locale.ROOT)) : null;
                        } catch (IllegalArgumentException ex) {
                            step = null; // unknown step names are ignored
                        }
                        if (step == null) continue;

                        // ---------- PASSED VALIDATION ----------

                        steps.add(step);

                        // Audio metadata, aligned by index
                        if (audio != null) {
                            // Missing "en" or "hi" keys become empty strings. playStepAudio then
                            // falls back to the other language's URL.
                            enUrls.add(audio.optString("en", ""));
                            hiUrls.add(audio.optString("hi", ""));
                            repeatFlags.add(audio.optBoolean("repeat", false));
                        } else {
                            // Steps with no audio object still add placeholders so later indices
                            // stay aligned with steps.
                            enUrls.add("");
                            hiUrls.add("");
                            repeatFlags.add(false);
                        }
                    }
                }

                // If every configured entry was filtered out, the default flow is used rather than
                // an empty wizard.
                if (steps.isEmpty()) {
                    buildDefaultSteps();
                }
            }
        } catch (JSONException e) {
            Log.e("OnboardingActivityNew", "Error parsing onboarding_data remote config", e);
            buildDefaultSteps();
        } catch (Exception e) {
            Log.e("OnboardingActivityNew", "Unexpected error building active steps", e);
            buildDefaultSteps();
        }
        // Worked example: config totalSteps 0 with 4 valid steps gives totalSteps 4. A missing
        // totalSteps key keeps the field default of 6 even if only 4 steps were parsed.
        if (!configEmpty) {
            Log.d("OnboardingActivityNew", "Audio En Urls: " + enUrls.toString());
            Log.d("OnboardingActivityNew", "Audio Hi Urls: " + hiUrls.toString());

            if (totalSteps <= 0) {
                totalSteps = steps.size();
            }
        }
        // Last guard, covering the error paths. If the value is still non-positive it uses the
        // step count, or 6 when there are no steps.
        if (totalSteps <= 0) {
            totalSteps = steps.size() > 0 ? steps.size() : 6;
        }

        // Returning false leaves touches unconsumed, so child fragment views still receive them.
        contentFrame.setOnTouchListener((v, event) -> false);

        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("phoneNumber", String.valueOf(phoneNumber));

            // The shimmer stays until switchFragment runs, which stops it and reveals the content
            // frame.
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
            contentFrame.setVisibility(View.GONE);

            String url = AppUtils.buildUrlWithParams("/secure/onBoarding/get/onboarding/state", hashMap);
            // Success and error responses both go to OnboardingResponseHandler, each with a
            // different numeric argument.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new OnboardingResponseHandler(this, 0), new OnboardingResponseHandler(this, 3));
            BridgeHost.getInstance(this).addToRequestQueue(jsObjRequest);
        } catch (Exception e) {
            Log.e("OnboardingActivityNew", "Error in getOnboardingState", e);
            // If the request cannot be built, the wizard starts directly at step 1 without
            // restored state.
            switchFragment(1);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The player is a process-wide singleton, so releasing it here stops audio that would
        // otherwise outlive this screen.
        AudioPlayerManager.getInstance().release();
    }

    @Override
    public final void onPause() {
        super.onPause();
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        MediaPlayer mediaPlayer = (MediaPlayer) player.mediaPlayer;
        // Pauses only a prepared, playing player. Calling pause in other MediaPlayer states can
        // raise an error.
        if (mediaPlayer != null && player.prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        if (onboardingState != null) {
            onboardingState.setUserId(this.userId);
            onboardingState.setName(this.userName);
            onboardingState.setPhoneNumber(String.valueOf(phoneNumber));
            onboardingState.setNextIsEnabled(nextEnabled);
            // Clamps the saved step into 1..totalSteps. For example, currentStep 7 with totalSteps
            // 6 is saved as 6, and 0 is saved as 1.
            if (currentStep == 0) currentStep = 1;
            if (currentStep > totalSteps) currentStep = totalSteps;
            onboardingState.setStepNumber(currentStep);
            try {
                // The state object is converted to JSON through Gson and then wrapped in a
                // JSONObject for the request body. A JSONException only logs and skips the save.
                JSONObject stateJson = new JSONObject(new Gson().toJson(onboardingState));
                // Uses the application instance for the queue and error handler so the request is
                // not tied to this activity, which may be going away.
                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "/secure/onBoarding/save/onboarding/state",
                        stateJson, new SuccessResponseListener(29),
                        new ErrorResponseHandler(MyApplication.instance, 3));
                BridgeHost.getInstance(MyApplication.instance).addToRequestQueue(jsObjRequest);
            } catch (JSONException e) {
                Log.e("UPDATE_ONBOARDING_STATE", "JSON Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        MediaPlayer mediaPlayer = (MediaPlayer) player.mediaPlayer;
        // Resumes only a prepared player that is not already playing, reapplying volume from the
        // current mute flag first.
        if (mediaPlayer != null && player.prepared && !mediaPlayer.isPlaying()) {
            float vol = player.muted ? 0f : 1f;
            mediaPlayer.setVolume(vol, vol);
            mediaPlayer.start();
        }
    }

    public final void dismissProgressDialog() {
        // Dismissing a dialog on a finishing or destroyed activity can throw, so both states are
        // checked.
        if (!isFinishing() && !isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows the fragment for the given 1-based step; past the last step the user is registered instead.
     */
    public final void switchFragment(int step) {
        Fragment fragment = null;
        // Undoes the disabled button and the untouchable window set by advanceStep, so input works
        // again on the new step.
        nextButton.setEnabled(true);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        backgroundLayout.setBackgroundResource(R.drawable.gradient_green);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        contentFrame.setVisibility(View.VISIBLE);
        // Past the last step the user is registered instead of shown a fragment.
        if (step > totalSteps) {
            // Non-competitive profiles must have chosen at least one subject unless the subjects
            // step was skipped for their class. Otherwise an error toast is shown and nothing is
            // sent.
            if (!MyApplication.isCompetitiveProfile() && !this.subjectsSkipped) {
                if (subjectIds == null || subjectIds.isEmpty()) {
                    showStepError();
                    return;
                }
            }
            if (MyApplication.isCompetitiveProfile()) {
                // Competitive profiles send the stored course id as course, secondary course and
                // selected course alike.
                String selectedCourseId = MyApplication.getPreservedStringValue("selected_course_id");
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                    MyApplication.saveData(String.valueOf(phoneNumber), "number");
                    UserDto dto = new UserDto();
                    dto.setUserId(userId);
                    dto.setUsername(userName);
                    dto.setPhoneNumber(phoneNumber);
                    dto.setCourseId(selectedCourseId);
                    dto.setSecondaryCourseId(selectedCourseId);
                    dto.setSelectedCourseId(selectedCourseId);
                    // The stored UTM string is parsed as a JSON map of strings. Only a non-empty
                    // value is parsed.
                    if (StringUtils.isNotEmpty(MyApplication.getPreservedStringValue("all_utm_params"))) {
                        String s = MyApplication.getPreservedStringValue("all_utm_params");
                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();
                        dto.setAllUtmParams(new Gson().fromJson(s, type));
                    }
                    String json = gson.toJson(dto);
                    Log.d("OnboardingActivityNew", json);
                    String language = DorvalioLanguageEnum.ENGLISH.getName();
                    // Competitive registration always switches the app language to English,
                    // whatever medium was chosen.
                    MyApplication.setAppLanguage(this, language);
                    String registeredName = userName;
                    Log.d("OnboardingActivityNew", "User Registration Request: " + dto.toString());
                    // The success path goes to ResponseCallback, which receives the course id,
                    // name and request DTO. Failures go to OnboardingResponseHandler. Any
                    // exception while building the request is only printed, which can leave the
                    // progress dialog showing.
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "/secure/user/register", new JSONObject(json),
                            new ResponseCallback(this, selectedCourseId, registeredName, dto, 2),
                            new OnboardingResponseHandler(this, 1));
                    BridgeHost.getInstance(this).addToRequestQueue(jsObjRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A language chosen earlier but not yet applied is applied just before
                // registration.
                if (languageChanged) setLanguage(this, pendingLanguage);
                // With no class chosen, the class id falls back to the selected_class_v2 remote
                // config value.
                if (StringUtils.isEmpty(classId)) {
                    String classId2 = FirebaseRemoteConfig.getInstance().getString("selected_class_v2");
                    classId = classId2;
                }
                if (!isFinishing() && !isDestroyed()) progressDialog.show();
                MyApplication.saveData(String.valueOf(phoneNumber), "number");
                // The board selection sets courseId. Without it, the course id stored for the app
                // is used, and it is written back to courseId.
                String selectedCourseId = StringUtils.isEmpty(courseId) ? MyApplication.getPreservedStringValue("selected_course_id") : courseId;
                courseId = selectedCourseId;
                UserDto dto = new UserDto();
                dto.setBoardName(boardName);
                dto.setBoardId(boardId);
                dto.setUserId(userId);
                dto.setUsername(userName);
                dto.setCourseId(selectedCourseId);
                dto.setClassId(classId);
                dto.setSecondaryCourseId(selectedCourseId);
                dto.setSubjectIds(subjectIds);
                dto.setPhoneNumber(phoneNumber);
                dto.setBoardCode(boardCode);
                dto.setCoachingId(coachingId);
                dto.setAddress(address);
                if(StringUtils.isNotEmpty(MyApplication.getPreservedStringValue("all_utm_params"))){
                    String s = MyApplication.getPreservedStringValue("all_utm_params");
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    dto.setAllUtmParams(new Gson().fromJson(s, type));
                }
                // Coordinates are sent only when both are non-zero. For example, (0.0, 77.2) is
                // left out entirely.
                if (latitude != 0.0 && longitude != 0.0) {
                    dto.setLatitude(latitude);
                    dto.setLongitude(longitude);
                }
                // Local values are saved and the completion event is sent before the request goes
                // out, so they are recorded even if registration later fails.
                MyApplication.saveData(StringUtils.isEmpty(courseOverride) ? selectedCourseId : courseOverride, "courseId");
                MyApplication.saveData(selectedCourseId, "secondaryCourseId");
                MyApplication.saveData(classId, "classId");
                AppUtils.sendOnboardingScreenEvent(String.valueOf(phoneNumber), "REGISTER_COMPLETE");
                String json = gson.toJson(dto);
                try {
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "/secure/user/v2/register", new JSONObject(json),
                            new ResponseDispatcher(this, dto, 18),
                            new OnboardingResponseHandler(this, 2));
                    BridgeHost.getInstance(this).addToRequestQueue(jsObjRequest);
                } catch (JSONException jsonException) {
                    // On a JSON error the progress dialog shown above is cancelled so the screen
                    // is not left blocked.
                    progressDialog.cancel();
                    Log.e("OnboardingActivityNew", "JSON Exception in saveData", jsonException);
                }
            }
            return;
        }
        boolean shouldCommit = false;
        // getStepAt returns null for an out-of-range step. No fragment is committed then, but the
        // next button colour is still updated.
        OnboardingStep activeStep = getStepAt(step);
        // INVISIBLE rather than GONE keeps the footer layout stable on the first step.
        backButton.setVisibility(step <= 1 ? View.INVISIBLE : View.VISIBLE);
        if (activeStep != null) {
            shouldCommit = true;
            switch (activeStep) {
                // NAME shares the default branch, so any step value without its own case shows the
                // name screen.
                case NAME:
                default:
                    nextEnabled = StringUtils.isNotEmpty(userName);
                    fragment = OnboardingNameFragment.newInstance(userName != null ? userName : "", String.valueOf(phoneNumber));
                    currentScreen = "NAME";
                    break;
                case BOARD:
                    // The board and class screens allow next only once their cached options list
                    // is non-empty.
                    nextEnabled = !CollectionUtils.isEmptyList(boardOptions);
                    fragment = BoardFragment.newInstance(boardOptions);
                    currentScreen = "BOARD";
                    break;
                case CLASS:
                    nextEnabled = !CollectionUtils.isEmptyList(classes);
                    fragment = ClassFragment.newInstance(userName != null ? userName : "", String.valueOf(phoneNumber), classes);
                    currentScreen = "CLASS";

                    // *** VALIDATE ALREADY-SELECTED CLASS ON THIS SCREEN ***
                    if (StringUtils.isNotEmpty(classId)) {
                        String skipSubjectsForClassId =
                                FirebaseRemoteConfig.getInstance().getString("subjects_screen_skip_for_class_id");

                        if (classId.equals(skipSubjectsForClassId)) {
                            // Remove Subjects screen from flow for this class
                            subjectsSkipped = true;
                            if (steps.contains(OnboardingStep.SUBJECT_GROUP)) {
                                int removeAt = steps.indexOf(OnboardingStep.SUBJECT_GROUP);
                                steps.remove(removeAt);
                                enUrls.remove(removeAt);
                                hiUrls.remove(removeAt);
                                repeatFlags.remove(removeAt);
                                totalSteps = steps.size();
                            }
                        } else {
                            // Class doesn't skip subjects, so make sure Subjects step is present
                            subjectsSkipped = false;
                            if (!steps.contains(OnboardingStep.SUBJECT_GROUP)) {
                                int classIdx = steps.indexOf(OnboardingStep.CLASS);
                                // If CLASS is not in the flow, SUBJECT_GROUP is appended at the
                                // end. The inserted step gets empty audio and no looping.
                                int insertAt = classIdx >= 0 ? classIdx + 1 : steps.size();
                                steps.add(insertAt, OnboardingStep.SUBJECT_GROUP);
                                enUrls.add(insertAt, "");
                                hiUrls.add(insertAt, "");
                                repeatFlags.add(insertAt, false);
                                totalSteps = steps.size();
                            }
                        }
                    }
                    break;
                case SUBJECT_GROUP:
                    nextEnabled = !CollectionUtils.isEmptyList(subjectGroups);
                    fragment = SubjectGroupFragment.newInstance(subjectGroups);
                    currentScreen = "SUBJECT_GROUP";
                    break;
                case MEDIUM:
                    nextEnabled = hindiSelected || englishSelected;
                    fragment = new MediumFragment();
                    Bundle mediumBundle = new Bundle();
                    mediumBundle.putString("selectedLang", selectedLanguage);
                    fragment.setArguments(mediumBundle);
                    // The medium screen uses a different background. switchFragment resets it to
                    // the green gradient at the start of each call.
                    backgroundLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.north_star_bg));
                    currentScreen = "MEDIUM";
                    break;
                case COACHING:
                    nextEnabled = StringUtils.isNotEmpty(coachingId);
                    fragment = new CoachingFragment();
                    Bundle coachingBundle = new Bundle();
                    coachingBundle.putParcelableArrayList("exam_list", examList);
                    coachingBundle.putString("selected_coaching_id", coachingId);
                    fragment.setArguments(coachingBundle);
                    currentScreen = "COACHING";
                    break;
            }
        }
        Log.d("OnboardingActivityNew", "switchFragment nextIsEnabled: " + nextEnabled);
        // The colour shows whether the step is complete, but the button stays clickable.
        // advanceStep checks nextEnabled and shows the error toast.
        nextButton.setCardBackgroundColor(nextEnabled ? getColor(R.color.dark_purple) : getColor(R.color.grey_disabled));
        if (shouldCommit && fragment != null) {
            Log.d("OnboardingActivityNew", "=----> Transition forward");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Forward transitions use the enter and exit animations, with the back variants for
            // pops.
            fragmentTransaction.setCustomAnimations(R.anim.enter_whatsapp, R.anim.exit_whatsapp, R.anim.enter_whatsapp_back, R.anim.exit_whatsapp_back);
            fragmentTransaction.replace(R.id.contentFrame, fragment, null);
            if (currentStep > 0) fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the transaction go through even if it runs after the
            // activity saved its state, for example when the delayed advance fires around onPause.
            fragmentTransaction.commitAllowingStateLoss();
            // Audio index is 0-based, so it is one less than the 1-based step.
            playStepAudio(currentStep - 1);
            updateProgress(step);
        }
    }

    public final void setLanguage(Context context, String selectedLang) {
        // The language code is saved under "My_Lang", which playStepAudio reads to choose between
        // Hindi and English URLs.
        MyApplication.saveData(selectedLang, "My_Lang");
        Locale myLocale = new Locale(selectedLang);
        Locale.setDefault(myLocale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(myLocale);
        context.getApplicationContext().createConfigurationContext(config);
        // Updates the activity's resources in place so getString calls after this return the new
        // language.
        res.updateConfiguration(config, res.getDisplayMetrics());
        try {
            // The server is then queried for language data. The response and error go to
            // ApiResponseListener with different numeric arguments.
            String url = AppUtils.buildUrlWithParams("/secure/home/language", null);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new ApiResponseListener(19), new ApiResponseListener(20));
            BridgeHost.getInstance(this).addToRequestQueue(jsObjRequest);
        } catch (Exception e) {
            Log.e("OnboardingActivityNew", "Error saving language", e);
        }
    }

    public final void updateProgress(int index) {
        // Avoid dividing by zero when there are no steps.
        if (totalSteps <= 0) {
            progressIndicator.setProgress(0);
            return;
        }
        // Integer percentage. For example, step 2 of 6 gives 200 / 6 = 33, and step 6 of 6 gives
        // 100.
        int targetPercent = index * 100 / totalSteps;
        // Animated progress is used only on API 24 and above. Older devices jump straight to the
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ViewUtils2.setLinearProgressAnimated(progressIndicator, targetPercent);
        } else {
            progressIndicator.setProgress(targetPercent);
        }
    }

    public final void onMediumSelected(boolean hindi, boolean english) {
        nextEnabled = true;
        this.hindiSelected = hindi;
        this.englishSelected = english;
        onboardingState.setHindiSelected(hindi);
        onboardingState.setEnglishSelected(english);
        // If both flags are true, Hindi wins and the code is "hi".
        this.selectedLanguage = hindi ? "hi" : "en";
        // The language is applied immediately here, unlike pendingLanguage, which is applied only
        // at registration.
        setLanguage(this, selectedLanguage);
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("name", userName != null ? userName : "");
        eventParams.put("phone", phoneNumber.toString());
        eventParams.put("medium_selected", selectedLanguage);
        MyApplication.logFirebaseEventWithParams("onboarding_medium_selected", eventParams);
        // Clear downstream selections since language changed here
        boardOptions.clear();
        examList.clear();
        subjectGroups.clear();
        classOptions.clear();
        classes.clear();
        selectedSubjects.clear();
        subjectIds.clear();
        // Advances at once without waiting for the next button, through the same delayed path.
        advanceStep("MEDIUM");

    }

    public final void onBoardSelected(NameIdModel data, ArrayList<NameIdModel> boards, boolean showSubject) {
        nextEnabled = true;
        boardOptions.clear();
        boardOptions.addAll(boards);
        boardId = data.getId();
        boardName = data.getName();
        boardCode = data.getBoardCode();
        // The board id doubles as the course id that registration sends.
        courseId = data.getId();
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("name", userName != null ? userName : "");
        eventParams.put("phone", phoneNumber.toString());
        eventParams.put("board_selected", data.getBoardCode());
        MyApplication.logFirebaseEventWithParams("onboarding_board_selected", eventParams);
        onboardingState.setBoardList(boards);
        onboardingState.setSelectedBoardName(boardName);
        onboardingState.setSelectedBoard(boardId);
        onboardingState.setSelectedBoardCode(boardCode);
        onboardingState.setCourseId(courseId);
        // Everything chosen after the board is cleared, while the board list itself is kept for
        // revisits.
        examList.clear();
        subjectGroups.clear();
        classOptions.clear();
        classes.clear();
        selectedSubjects.clear();
        subjectIds.clear();
        // The showSubject argument decides whether picking a board also moves the wizard forward.
        if (showSubject) {
            advanceStep("BOARD");
        }
    }

    public final void onClassSelected(NameIdModel data, boolean showSubject) {

        nextEnabled = true;
        this.className = data.getName();
        this.classId = data.getId();
        onboardingState.setClassId(classId);
        // Also stored locally under "selected_class_id" so the choice survives outside this
        // activity.
        MyApplication.saveData(classId, "selected_class_id");
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("name", userName != null ? userName : "");
        eventParams.put("phone", phoneNumber.toString());
        eventParams.put("class_id", data.getId());
        eventParams.put("class_name", data.getName());
        MyApplication.logFirebaseEventWithParams("onboarding_class_selected", eventParams);

        // Clear downstream selections
        selectedSubjects.clear();
        subjectGroups.clear();
        subjectIds.clear();

        // *** Class-based Subjects screen skip logic (must run regardless of showSubject) ***
        String skipSubjectsForClassId =
                FirebaseRemoteConfig.getInstance().getString("subjects_screen_skip_for_class_id");

        // Matching classes drop SUBJECT_GROUP from the flow and shrink totalSteps. For example,
        // with six steps the class at step 5 becomes the last of five, so next goes straight to
        // registration.
        if (this.classId.equals(skipSubjectsForClassId)) {
            // Remove Subjects screen from the flow for this class
            this.subjectsSkipped = true;
            if (steps.contains(OnboardingStep.SUBJECT_GROUP)) {
                int removeAt = steps.indexOf(OnboardingStep.SUBJECT_GROUP);
                steps.remove(removeAt);
                enUrls.remove(removeAt);
                hiUrls.remove(removeAt);
                repeatFlags.remove(removeAt);
                totalSteps = steps.size();
            }
        } else {
            // Reset flags for any non-specified class and ensure Subjects is shown
            this.subjectsSkipped = false;
            // Any other class restores SUBJECT_GROUP right after CLASS if an earlier match had
            // removed it.
            if (!steps.contains(OnboardingStep.SUBJECT_GROUP)) {
                int classIdx = steps.indexOf(OnboardingStep.CLASS);
                int insertAt = classIdx >= 0 ? classIdx + 1 : steps.size();
                steps.add(insertAt, OnboardingStep.SUBJECT_GROUP);
                enUrls.add(insertAt, "");
                hiUrls.add(insertAt, "");
                repeatFlags.add(insertAt, false);
                totalSteps = steps.size();
            }
        }

        if (showSubject) {
            // With subjects skipped, the wizard does not advance. It enables next and redraws
            // progress against the new total, for example step 5 of 5 shows 100.
            if (this.subjectsSkipped) {
                nextEnabled = true;
                nextButton.setCardBackgroundColor(getColor(R.color.dark_purple));
                updateProgress(currentStep);
            } else {
                advanceStep("CLASS");
            }
        }
    }

    /**
     * Fallback flow: name, medium, board, coaching, class, subjects, each with empty audio and no
     * looping, so no audio card is shown.
     */
    public final void buildDefaultSteps() {
        steps.clear();
        enUrls.clear();
        hiUrls.clear();
        repeatFlags.clear();
        Collections.addAll(steps, OnboardingStep.NAME, OnboardingStep.MEDIUM, OnboardingStep.BOARD,
                OnboardingStep.COACHING, OnboardingStep.CLASS, OnboardingStep.SUBJECT_GROUP);
        for (int i = 0; i < steps.size(); i++) {
            enUrls.add("");
            hiUrls.add("");
            repeatFlags.add(false);
        }
    }

    public final void playStepAudio(int activeStepIndex) {
        // Indices beyond the audio list are ignored, leaving the current audio untouched.
        if (activeStepIndex >= enUrls.size()) return;
        String lang = MyApplication.getString2("My_Lang");
        boolean isHindi = DorvalioLanguageEnum.HINDI.getName().equals(lang);
        String primaryUrl = isHindi ? hiUrls.get(activeStepIndex) : enUrls.get(activeStepIndex);
        String fallbackUrl = isHindi ? enUrls.get(activeStepIndex) : hiUrls.get(activeStepIndex);
        // Example: a Hindi user whose step has hi "" and en set plays the English URL. If both are
        // empty, the player is released and the card is hidden.
        String url = StringUtils.isEmpty(primaryUrl) ? fallbackUrl : primaryUrl;
        boolean repeat = repeatFlags.get(activeStepIndex);
        // The looping flag is set on the shared manager before either branch, so a newly created
        // player also reads it.
        AudioPlayerManager.getInstance().looping = repeat;
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        if (url != null && !url.isEmpty()) {
            MediaPlayer mediaPlayer;
            // When the same URL is already prepared, it is resumed instead of reloaded. This
            // avoids restarting a clip when a step is re-shown.
            if (url.equals((String) player.currentUrl)
                    && (mediaPlayer = (MediaPlayer) player.mediaPlayer) != null && player.prepared) {
                // Same clip already loaded: just resume it with the current mute state
                float vol = player.muted ? 0f : 1f;
                mediaPlayer.setVolume(vol, vol);
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            } else {
                // The old player is released before the new one is created, so only one
                // MediaPlayer is held at a time.
                player.release();
                player.currentUrl = url;
                try {
                    MediaPlayer newPlayer = new MediaPlayer();
                    player.mediaPlayer = newPlayer;
                    newPlayer.setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build());
                    newPlayer.setDataSource(url);
                    newPlayer.setLooping(player.looping);
                    // Preparation is asynchronous. The prepared listener is attached right after
                    // and starts playback, and the completion and error listeners report back to
                    // the manager.
                    newPlayer.prepareAsync();
                    newPlayer.setOnPreparedListener(new AudioPreparedListener(player));
                    newPlayer.setOnCompletionListener(new AudioCompletionListener(player));
                    newPlayer.setOnErrorListener(new AudioErrorListener(player));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            player.release();
        }
        // The mute card is shown only for steps that have a playable URL.
        audioCard.setVisibility(StringUtils.isNotEmpty(url) ? View.VISIBLE : View.GONE);
    }

    /** Returns the active-flow step at the given 1-based index, or null if out of range. */
    public final OnboardingStep getStepAt(int oneBasedIndex) {
        // For example, with 5 steps, indices 1 to 5 map to list positions 0 to 4. An index of 0 or
        // 6 returns null.
        if (oneBasedIndex < 1 || oneBasedIndex > steps.size()) return null;
        return steps.get(oneBasedIndex - 1);
    }

    /**
     * Goes one step back in the onboarding flow, or finishes the activity from the first step.
     * A SUBJECT_GROUP step removed for the selected class is put back after CLASS first.
     */
    public final void navigateBack(String source) {
        HashMap<String, String> backParams = ViewInflater.singleEntryMap("source", source);
        backParams.put("screen", currentScreen != null ? currentScreen : "");
        MyApplication.logFirebaseEventWithParams("user_onboarding_navigation_left_arrow", backParams);
        // On the first step back leaves the activity instead of moving.
        if (currentStep <= 1) {
            finish();
            return;
        }
        Log.d("SwipeNavigation", "navigateBack() called " + currentStep);

        Fragment reverseFragment = null;
        OnboardingStep prev;
        // If the subjects screen was skipped, it is put back after CLASS before stepping back. For
        // example, going back from step 5 of 5 to class then leads forward to subjects again
        // unless the class is re-selected.
        if (subjectsSkipped) {
            subjectsSkipped = false;
            int classIdx = steps.indexOf(OnboardingStep.CLASS);
            if (!steps.contains(OnboardingStep.SUBJECT_GROUP)) {
                int insertAt = classIdx >= 0 ? classIdx + 1 : steps.size();
                steps.add(insertAt, OnboardingStep.SUBJECT_GROUP);
                enUrls.add(insertAt, "");
                hiUrls.add(insertAt, "");
                repeatFlags.add(insertAt, false);
                totalSteps = steps.size();
            }
        }
        int prevStep = currentStep - 1;
        // currentStep is decremented before the fragment is built, so showStepError and onPause
        // see the new position.
        currentStep = prevStep;
        prev = getStepAt(prevStep);
        backButton.setVisibility(prevStep <= 1 ? View.INVISIBLE : View.VISIBLE);

        if (prev != null) {
            switch (prev) {
                case NAME:
                default:
                    nextEnabled = StringUtils.isNotEmpty(userName);
                    reverseFragment = OnboardingNameFragment.newInstance(
                            userName != null ? userName : "",
                            String.valueOf(phoneNumber));
                    currentScreen = "NAME";
                    break;
                // Board, coaching, class and subject screens do not recompute nextEnabled here. It
                // is set to true for every screen once the fragment exists.
                case BOARD:
                    reverseFragment = BoardFragment.newInstance(boardOptions);
                    currentScreen = "BOARD";
                    break;
                case MEDIUM:
                    nextEnabled = hindiSelected || englishSelected;
                    backgroundLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.north_star_bg));
                    String lang = selectedLanguage;
                    Fragment mediumFragment = new MediumFragment();
                    Bundle mediumBundle = new Bundle();
                    mediumBundle.putString("selectedLang", lang);
                    mediumFragment.setArguments(mediumBundle);
                    reverseFragment = mediumFragment;
                    currentScreen = "MEDIUM";
                    break;
                case COACHING:
                    Fragment coachingFragment = new CoachingFragment();
                    Bundle coachingBundle = new Bundle();
                    coachingBundle.putParcelableArrayList("exam_list", examList);
                    coachingBundle.putString("selected_coaching_id", coachingId);
                    coachingFragment.setArguments(coachingBundle);
                    reverseFragment = coachingFragment;
                    currentScreen = "COACHING";
                    break;
                case CLASS:
                    reverseFragment = ClassFragment.newInstance(
                            userName != null ? userName : "",
                            String.valueOf(phoneNumber),
                            classes);
                    currentScreen = "CLASS";
                    break;
                case SUBJECT_GROUP:
                    reverseFragment = SubjectGroupFragment.newInstance(subjectGroups);
                    currentScreen = "SUBJECT_GROUP";
                    break;
            }
        } else if (prevStep <= 1) {
            nextEnabled = StringUtils.isNotEmpty(userName);
            reverseFragment = OnboardingNameFragment.newInstance(
                    userName != null ? userName : "",
                    String.valueOf(phoneNumber));
            currentScreen = "NAME";
        }

        if (reverseFragment != null) {
            // Going back always enables next, since a revisited step is taken as already answered.
            nextEnabled = true;
            nextButton.setCardBackgroundColor(getColor(R.color.dark_purple));
            updateProgress(prevStep);
            Log.d("OnboardingActivityNew", "=----> Transition back");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // All four animation slots use the back variants, so the new screen slides in from the
            // reverse direction.
            fragmentTransaction.setCustomAnimations(R.anim.enter_whatsapp_back, R.anim.exit_whatsapp_back, R.anim.enter_whatsapp_back, R.anim.exit_whatsapp_back);
            fragmentTransaction.replace(R.id.contentFrame, reverseFragment, null);
            if (currentStep > 0) fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
            // Plays the audio for the step being returned to, at its 0-based index.
            playStepAudio(prevStep - 1);
        }
        // The press animation runs even when there was no fragment to show.
        animateButtonPress(backButton);
    }

    public final void restoreSavedSelection(String currentFragment) {
        // Both saved selections come from remote config. Next is enabled only when the relevant
        // value is non-empty.
        String savedBoardCode = FirebaseRemoteConfig.getInstance().getString("selected_board_code");
        String savedClassId = FirebaseRemoteConfig.getInstance().getString("selected_class_v2");
        // Only the two tags compared here have an effect. Any other tag leaves the button
        // unchanged.
        if ("t".equals(currentFragment)) {
            if (StringUtils.isNotEmpty(savedBoardCode)) {
                nextEnabled = true;
                nextButton.setCardBackgroundColor(getColor(R.color.dark_purple));
            }
        } else if ("z".equals(currentFragment)) {
            if (StringUtils.isNotEmpty(savedClassId)) {
                nextEnabled = true;
                nextButton.setCardBackgroundColor(getColor(R.color.dark_purple));
            }
        }
    }

    /**
     * Moves to the next step: plays the press animation, blocks touches and the next button,
     * and runs the step change 500ms later. Shows why the step is incomplete when next is disabled.
     *
     * @param source identifier of what triggered the advance, handed to the delayed action
     */
    public final void advanceStep(String source) {
        // An incomplete step shows the reason instead of advancing.
        if (!nextEnabled) {
            showStepError();
            return;
        }
        animateButtonPress(nextButton);
        // Disabling the button and making the window untouchable block double taps and other input
        // until switchFragment clears both.
        nextButton.setEnabled(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        UiActionRunnable runnable = new UiActionRunnable(7, this, source);
        // The press animation takes 100 ms (two 50 ms halves), well inside the 500 ms delay before
        // UiActionRunnable runs with the source.
        nextButton.postDelayed(runnable, 500);
    }

    /**
     * Shrinks the view to 90% on both axes and back to full size, 50 ms each way, played one after
     * the other.
     */
    public static void animateButtonPress(View view) {
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.9f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.9f);
        ObjectAnimator scaleUpX   = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f);
        ObjectAnimator scaleUpY   = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f);

        AnimatorSet down = new AnimatorSet();
        down.playTogether(scaleDownX, scaleDownY);
        down.setDuration(50);

        AnimatorSet up = new AnimatorSet();
        up.playTogether(scaleUpX, scaleUpY);
        up.setDuration(50);

        AnimatorSet full = new AnimatorSet();
        full.playSequentially(down, up);
        full.start();
    }

    public final void showStepError() {
        OnboardingStep currentOnboardingStep = getStepAt(currentStep);
        // The message follows the step at currentStep. COACHING and SUBJECT_GROUP share the exam
        // prompt, and a null step falls through to the loading text.
        String toastMessage = currentOnboardingStep == OnboardingStep.NAME ? getString(R.string.general_enter_your_name) : currentOnboardingStep == OnboardingStep.MEDIUM ? getString(R.string.select_your_language) : currentOnboardingStep == OnboardingStep.BOARD ? getString(R.string.select_your_board) : currentOnboardingStep == OnboardingStep.CLASS ? getString(R.string.select_your_class) : currentOnboardingStep == OnboardingStep.COACHING || currentOnboardingStep == OnboardingStep.SUBJECT_GROUP ? getString(R.string.select_your_exam) : getString(R.string.general_loading);

        // When offline, the network error replaces the step-specific message.
        if(MyApplication.isNetworkAvailable()){
            Toast.makeText(OnboardingActivityNew.this, toastMessage, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(OnboardingActivityNew.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
