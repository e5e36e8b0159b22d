/*
 * Shows the rules and timing of one test and starts its attempt. onCreate copies the launch extras
 * into fields, builds the views and dialogs, and leaves loading to the network observer, which
 * leads to fetchTestQuestions. testSeriesSet and questions stay null until filled from outside
 * onCreate, and openTestAttempt returns without action while either is null. The fetch request
 * carries the tag "ActivityTestIntro" so onDestroy can cancel it, and onDestroy also closes every
 * dialog this screen may have open.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyTaskStatus;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TestSeriesConfig;

import com.android.volley.Request;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Instructions, timing and rules of one test before it is attempted. The test set comes from
 * /secure/testSeries/question (ApiResponseHandler kind 0) once the network is up
 * (ConnectionStateObserver kind 0). The attempt button runs TestIntroClickListener's checks, and
 * openTestAttempt hands the questions to MockQuestionFInal.
 */
public class ActivityTestIntro extends BasePopUpActivity {
    public static final int DEFAULT_POSITION = 0;
    public static final int exitCount = 0;

    /**
     * Stays null until the fetched set arrives; the lock dialog reads its lock message only when
     * shown, and openTestAttempt needs it non-null.
     */
    public TestSeriesSetDto testSeriesSet;
    public TestSeriesConfig testSeriesConfig;
    /**
     * Handed to the attempt screen through the saved "questions" list; while null, openTestAttempt
     * returns at once.
     */
    public ArrayList<TestSeriesQuestionDto> questions;
    public final ArrayList instructions = new ArrayList<>();
    /**
     * Optional; passed on in string form as the "limit" extra only when set.
     */
    public JSONObject limitJson;
    public final Gson gson = new Gson();
    public String testId;
    public String id;
    public String asatId;
    public String processInfoId;
    public String type;
    public String selectedSubject;
    public String testTitle;
    public String routineId;
    public String routineStatus;
    public boolean isAsat;
    public boolean combined;
    public boolean attempted;
    public boolean requested;
    /**
     * Total test time in milliseconds, recorded by showTestTiming and passed unchanged as the
     * "timeToAttempt" extra.
     */
    public long timeToAttempt;

    public View snackbarContainer;
    public View actionLayout;
    public View attemptCard;
    public View button;
    public View imageContainer;
    public View progressBar;
    public TextView titleTextView;
    public TextView subtitleTextView;
    public TextView subjectText;
    public TextView testNameText;
    public TextView questionCountText;
    public TextView durationText;
    public RecyclerView questionList;
    public Dialog progressDialog;
    public Dialog loadingDialog;
    public Dialog infoDialog;
    public Dialog infoPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_intro);
        Intent intent = getIntent();
        // Any extra may be absent: strings then stay null and the two flags default to false, and
        // most of them are only forwarded to the attempt screen by openTestAttempt.
        testId = intent.getStringExtra("testId");
        id = intent.getStringExtra("Id");
        asatId = intent.getStringExtra("asatId");
        isAsat = intent.getBooleanExtra("isAsat", false);
        processInfoId = intent.getStringExtra("processInfoId");
        type = intent.getStringExtra("Type");
        selectedSubject = intent.getStringExtra("subject");
        combined = intent.getBooleanExtra("combined", false);
        testTitle = intent.getStringExtra("testTitle");
        routineId = intent.getStringExtra("routineId");
        routineStatus = intent.getStringExtra("routineStatus");

        // Gson gives null for an empty config; the click listener checks for null before use.
        testSeriesConfig = gson.fromJson(FirebaseRemoteConfig.getInstance().getString("testseries_config_" + MyApplication.getString2("My_Lang")), TestSeriesConfig.class);

        snackbarContainer = findViewById(R.id.test_intro_root);
        actionLayout = findViewById(R.id.test_intro_action_layout);
        attemptCard = findViewById(R.id.test_intro_attempt_card);
        button = findViewById(R.id.test_intro_attempt_button);
        imageContainer = findViewById(R.id.test_intro_stats_layout);
        progressBar = findViewById(R.id.test_intro_progress);
        titleTextView = findViewById(R.id.test_intro_given_text);
        subtitleTextView = findViewById(R.id.test_intro_rank_text);
        subjectText = findViewById(R.id.test_intro_score_text);
        testNameText = findViewById(R.id.test_intro_name_text);
        questionCountText = findViewById(R.id.test_intro_question_count);
        durationText = findViewById(R.id.test_intro_duration);
        questionList = findViewById(R.id.test_intro_instructions);
        questionList.setLayoutManager(new LinearLayoutManager(this));
        // A title from the launch intent wins; showTestTiming fills the name from the subject only
        // when this was empty.
        if (StringUtils.isNotEmpty(testTitle)) {
            testNameText.setText(testTitle);
        }

        // One listener class serves all these buttons, told apart by the number: 0 for back, 1 for
        // the attempt button, 2 and 3 for the lock dialog's upgrade and OK.
        findViewById(R.id.test_intro_back).setOnClickListener(new TestIntroClickListener(this, 0));
        button.setOnClickListener(new TestIntroClickListener(this, 1));

        // Not cancelable, so the user cannot dismiss the loading state while the test set is being
        // fetched; the error listener or onDestroy closes it.
        progressDialog = new ProgressDialog(this);
        ((ProgressDialog) progressDialog).setMessage(getString(R.string.getting_test_data));
        progressDialog.setCancelable(false);

        // Shown when the test is locked: upgrade opens the plans, OK only closes it.
        infoDialog = new Dialog(this);
        infoDialog.setContentView(R.layout.dialog_test_intro_lock);
        infoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoDialog.findViewById(R.id.test_lock_upgrade).setOnClickListener(new TestIntroClickListener(this, 2));
        infoDialog.findViewById(R.id.test_lock_ok).setOnClickListener(new TestIntroClickListener(this, 3));
        TextView lockText = infoDialog.findViewById(R.id.test_lock_message);
        // Read at show time rather than now, since the set is still null during onCreate; with no
        // lock message the layout's own text stays.
        infoDialog.setOnShowListener(d -> {
            if (testSeriesSet != null && StringUtils.isNotEmpty(testSeriesSet.getLockMessage())) {
                lockText.setText(testSeriesSet.getLockMessage());
            }
        });

        // The first true emission fetches the test; see ConnectionStateObserver kind 0.
        new NetworkMonitor(this).observe(this, new ConnectionStateObserver(this, 0));

        String initialSnackMessage = intent.getStringExtra("initialSnackMessage");
        // Optional message from the launching screen, shown for 3000 ms once the layout is ready.
        if (StringUtils.isNotEmpty(initialSnackMessage)) {
            AppUtils.showInfoSnackbarDuration(3000, snackbarContainer, initialSnackMessage);
        }
    }

    /**
     * Requests the test set for testId. ApiResponseHandler kind 0 fills the screen; a failure
     * closes the progress dialog and shows a snackbar (ActivityTestErrorListener mode 1).
     */
    public final void fetchTestQuestions() {
        // Skipping the dialog while finishing avoids showing a window for a screen that is
        // closing; the request is still sent.
        if (!isFinishing()) {
            progressDialog.show();
        }
        HashMap<String, Object> params = new HashMap<>();
        // Sent as query parameters, since the request is a GET with no body; combined and
        // boldFormatting go as boolean values.
        params.put("userId", MyApplication.getString2("userId"));
        params.put("id", testId);
        params.put("combined", combined);
        params.put("boldFormatting", Boolean.TRUE);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/testSeries/question", params), null,
                new ApiResponseHandler(this, 0), new ActivityTestErrorListener(this, this, 1));
        // The tag lets onDestroy cancel this request if the screen closes before the answer
        // arrives.
        request.setTag("ActivityTestIntro");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Shows the section (or test) name, its question count and its time; the time (ms) is what
     * the test timer later counts down from.
     */
    public final void showTestTiming(String subject, long totalTime, int questionCount) {
        timeToAttempt = totalTime;
        // For example, launched with testTitle "Mock 3" the name stays "Mock 3" whatever subject
        // is passed; with no title and a null subject, the text is left as it was.
        if (StringUtils.isEmpty(testTitle) && subject != null) {
            testNameText.setText(subject);
        }
        questionCountText.setText(String.valueOf(questionCount));
        durationText.setText(AppUtils.formatDurationShort(totalTime, this));
    }

    /**
     * A test that cannot be entered now (waiting or expired): title, subtitle and any extra
     * lines the test set carries for this dialog. The close button (action 4) dismisses it.
     */
    public final void showInfoDialog(String title, String subtitle, Map<String, String> content) {
        // Only one info popup at a time: any popup still showing is closed before the new one
        // replaces the field.
        if (infoPopup != null && infoPopup.isShowing()) {
            infoPopup.dismiss();
        }
        infoPopup = new Dialog(this);
        infoPopup.setContentView(R.layout.dialog_test_intro_info);
        infoPopup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) infoPopup.findViewById(R.id.test_info_title)).setText(title);
        ((TextView) infoPopup.findViewById(R.id.test_info_subtitle)).setText(subtitle);
        TextView contentText = infoPopup.findViewById(R.id.test_info_content);
        // Values are joined one per line in the map's iteration order, so two entries give two
        // lines and keys are not shown; an empty or null map hides the content view.
        if (content != null && !content.isEmpty()) {
            contentText.setText(StringUtils.join(content.values(), "\n"));
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
        infoPopup.findViewById(R.id.test_info_close).setOnClickListener(new TestIntroClickListener(this, 4));
        // Same guard as in fetchTestQuestions; the popup is still built and stored, just not
        // shown.
        if (!isFinishing()) {
            infoPopup.show();
        }
    }

    public final void dismissLoadingDialog() {
        // loadingDialog is not created in onCreate, so it may still be null here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Starts the test: the questions go to the shared "questions" list and the mode to
     * "RESPONSE", which MockQuestionFInal reads, with the test's details as extras. A pre-exam
     * routine task that opened this test is reported completed first.
     */
    public final void openTestAttempt() {
        // Silent return, for example when the attempt is asked for before the fetch has filled
        // both fields.
        if (testSeriesSet == null || questions == null) {
            return;
        }
        // Reported only when a routine task opened this test and its status is not already
        // COMPLETED, so a finished task is not sent again.
        if (StringUtils.isNotEmpty(routineId) && !HalfYearlyTaskStatus.COMPLETED.name().equals(routineStatus)) {
            HashMap<String, Object> body = new HashMap<>();
            body.put("routineId", routineId);
            body.put("routineStatus", HalfYearlyTaskStatus.COMPLETED.name());
            body.put("videoProgress", 0);
            // A GET with the values as query parameters, and not awaited: the attempt starts
            // straight away whatever the outcome of this request.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/pre-exam/update-routine-status", body), null,
                    new ApiResponseListener(4), new ActivityTestErrorListener(this, this, 0));
            BridgeHost.getInstance(this).addToRequestQueue(request);
        }
        // The questions travel through the app's saved data under "questions" rather than as an
        // intent extra.
        MyApplication.saveListToPrefs("questions", questions);
        // With no "Type" extra the mode defaults to "ATTEMPT"; it is saved with "RESPONSE" and
        // also sent as the "RESPONSE" extra.
        String mode = StringUtils.isNotEmpty(type) ? type : "ATTEMPT";
        MyApplication.saveData(mode, "RESPONSE");
        Intent intent = new Intent(this, MockQuestionFInal.class);
        intent.putExtra("testId", testId);
        intent.putExtra("Id", id);
        intent.putExtra("combined", combined);
        intent.putExtra("subject", selectedSubject);
        intent.putExtra("processInfoId", processInfoId);
        intent.putExtra("asatId", asatId);
        intent.putExtra("isAsat", isAsat);
        intent.putExtra("testTitle", testTitle);
        intent.putExtra("testSeriesName", testSeriesSet.getTestSeriesName());
        intent.putExtra("attempted", attempted);
        intent.putExtra("singleAttempt", testSeriesSet.isSingleAttempt());
        // The nested instruction lists are serialized into one string so they fit in an intent
        // extra.
        intent.putExtra("instruction", AppUtils.serializeNestedList(testSeriesSet.getInstructions()));
        intent.putExtra("timeToAttempt", timeToAttempt);
        intent.putExtra("RESPONSE", mode);
        if (limitJson != null) {
            intent.putExtra("limit", limitJson.toString());
        }
        startActivity(intent);
        // Finishing removes this screen, so going back from the attempt does not return to the
        // intro.
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancels a fetch still pending so its listeners do not update a destroyed screen; the
        // routine update request carries no tag and is not affected.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("ActivityTestIntro");
        // Each dialog still showing is dismissed before super.onDestroy so none outlives the
        // activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        dismissLoadingDialog();
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        if (infoPopup != null && infoPopup.isShowing()) {
            infoPopup.dismiss();
        }
        super.onDestroy();
    }
}
