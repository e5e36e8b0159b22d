/*
 * Shows a mock test's sections and questions, which are loaded from the server by test id.
 * onCreate binds the views, starts watching connectivity, and fetches the questions when the
 * network is available. It also shows a blocking "processing" dialog if the caller marks the
 * evaluation as in progress. fetchQuestions queues the request and hands the response to
 * ApiResponseHandler mode 9. showSubmitPrompt reuses the paywall layout as a submit confirmation
 * whose buttons go to MockTestDetailClickListener modes 1 and 2. onDestroy closes both dialogs.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChapterSelectionListener;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.HashMap;

public class MockTestDetailActivity extends BaseAuthActivity
        implements ChapterSelectionListener {

    public static final int DEFAULT_POSITION = 0;
    /**
     * Raw lists, created once and never reassigned, so they can be cleared and refilled in place.
     */
    public final ArrayList questions = new ArrayList();
    public LinearLayout contentLayout;
    public RecyclerView sectionRecyclerView;
    public String subtitle = "";
    public final ArrayList sections = new ArrayList();
    public RelativeLayout rootLayout;
    public CardView headerCard;
    public TextView headerText;
    public String testId = "";
    public RecyclerView questionRecyclerView;
    public ProgressBar progressBar;
    public TextView emptyView;
    public LinearLayout backButtonLayout;
    public TextView titleView;
    public Dialog promptDialog;
    private Dialog evaluationDialog;
    /**
     * Boxed Boolean guard; it starts false, so the first onCreate with network always fetches.
     */
    public Boolean fetchStarted = false;
    public String status = "";
    public boolean evaluationInProgress;

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558481);
        testId = getIntent().getStringExtra("testId");
        Log.d("TestSeriesDebug", "testId = " + testId);
        progressBar = findViewById(2131364021);
        emptyView = findViewById(2131361835);
        questionRecyclerView = findViewById(2131364116);
        backButtonLayout = findViewById(2131362109);
        titleView = findViewById(2131361841);
        rootLayout = findViewById(2131361888);
        headerCard = findViewById(2131364089);
        headerText = findViewById(2131364088);
        sectionRecyclerView = findViewById(2131364574);

        titleView.setText(getIntent().getStringExtra("Title"));

        questionRecyclerView.setLayoutManager(new LinearLayoutManager(questionRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        contentLayout = findViewById(2131364573);
        backButtonLayout.setOnClickListener(new ActivityClickListener(this, 6));

        NetworkMonitor monitor = new NetworkMonitor(this);
        // Connectivity changes after creation are passed to ConnectionStateObserver mode 19, tied
        // to this activity's lifecycle.
        monitor.observe(this, new ConnectionStateObserver(this, 19));

        if (AppUtils.isNetworkAvailable(this)) {
            if (!fetchStarted) {
                fetchStarted = true;
                fetchQuestions();
            }

            // The connected state is written to the stored flags only when it is not already
            // recorded.
            if (!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(true, "connectionConnected");
                MyApplication.saveData(false, "connectionDisconnected");
            }
        } else {
            if (!MyApplication.getBoolean("connectionDisconnected")) {
                MyApplication.saveData(true, "connectionConnected");
                MyApplication.saveData(false, "connectionDisconnected");
            }
        }

        // The blocking evaluation dialog appears only when the caller passes this extra as true.
        boolean isEvaluationInProgress = getIntent().getBooleanExtra("isEvaluationInProgress", false);
        if (isEvaluationInProgress) {
            evaluationDialog = new Dialog(this);
            evaluationDialog.setContentView(R.layout.activity_processing);
            evaluationDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            evaluationDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.dialog_corner));
            evaluationDialog.getWindow().setGravity(Gravity.CENTER);
            // 0.8 darkens most of the screen behind the dialog so attention stays on it.
            evaluationDialog.getWindow().setDimAmount(0.8f);
            // Not cancelable; only the close icon's listener (mode 0) responds.
            evaluationDialog.setCancelable(false);

            TextView titleText = evaluationDialog.findViewById(R.id.title);
            TextView subtitleText = evaluationDialog.findViewById(R.id.subtitle);
            titleText.setText("Your submitted Mock Test!");
            subtitleText.setText("Just relax for a moment.");
            View closeImageView = evaluationDialog.findViewById(R.id.close_imageview);
            closeImageView.setOnClickListener(new MockTestDetailClickListener(this, 0));
            evaluationDialog.show();
        }
    }

    public final void fetchQuestions() {
        // Sends the stored userId, the test id from the Intent and combined=true as query
        // parameters; testId may be null if the extra was missing.
        HashMap params = new HashMap<>();
        params.put("userId", MyApplication.getString2("userId"));
        params.put("id", testId);
        params.put("combined", true);
        String url = "/secure/testSeries/question";
        url = AppUtils.buildUrlWithParams(url, params);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new ApiResponseHandler(this, 9),
                new MockTestDetailErrorHandler(this, this, 0));
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    public final void showSubmitPrompt() {
        // A new dialog is created and assigned to promptDialog on every call.
        promptDialog = new Dialog(this);
        promptDialog.setContentView(R.layout.item_full_screen_paywall);
        promptDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_corner));
        promptDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside touches do not dismiss it; only the close and submit listeners
        // respond.
        promptDialog.setCancelable(false);
        TextView textView = promptDialog.findViewById(2131364598);
        textView.setText(2132019409);
        ImageView closeImageView = promptDialog.findViewById(2131362254);
        TextView subText = promptDialog.findViewById(2131363113);
        // Found by the same id as textView above, so the text set here replaces the one set
        // earlier.
        TextView titleText = promptDialog.findViewById(2131364598);
        MaterialCardView submitButton = promptDialog.findViewById(2131364600);

        titleText.setText(2132019412);
        subText.setText(getString(2132017397));

        closeImageView.setOnClickListener(new MockTestDetailClickListener(this, 1));
        submitButton.setOnClickListener(new MockTestDetailClickListener(this, 2));
        promptDialog.show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Dismissed so the dialogs' windows do not outlive the activity.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        if (evaluationDialog != null) {
            evaluationDialog.dismiss();
        }
    }
}
