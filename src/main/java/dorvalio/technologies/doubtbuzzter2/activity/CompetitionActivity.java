/*
 * Drives the competition entry screen. onCreate builds three popups (start, guideline confirmation
 * and leaderboard) and binds views from them and from the main layout. It then hides the title,
 * timer, question and result sections and requests the competition data. Every click goes to a
 * CompetitionClickListener told apart by an integer case. The response and error handlers receive
 * this activity, so its public fields are the state they read and change. onDestroy cancels the
 * countdown timer if one was set.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class CompetitionActivity extends BaseAuthActivity {
    public Dialog startDialog, confirmDialog, leaderboardDialog;
    public RelativeLayout confirmLayout, timerLayout;
    public LinearLayout mainLayout, questionLayout, resultLayout;
    public CheckBox agreeCheckBox;
    public TextView descriptionText, confirmText, titleText, infoText, timerText;
    public ProgressBar progressBar;
    public RecyclerView leaderboardView;
    public boolean isStarted;
    public CountDownTimer countDownTimer;
    public String responseText;
    /** Shown in place of the screen when the competition cannot be loaded */
    public TextView errorText;
    public final ArrayList players = new ArrayList<>();
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition);
        progressBar = findViewById(R.id.pbar);
        // Each popup is full width, uses the rounded border background and cannot be dismissed by
        // back or an outside tap, so it stays open until code dismisses it.
        startDialog = new Dialog(this);
        startDialog.setContentView(R.layout.start_competition_popup);
        startDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.corner_border));
        startDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        startDialog.setCancelable(false);
        confirmDialog = new Dialog(this);
        confirmDialog.setContentView(R.layout.competition_guideline_popup);
        confirmDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.corner_border));
        confirmDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        confirmDialog.setCancelable(false);
        leaderboardDialog = new Dialog(this);
        leaderboardDialog.setContentView(R.layout.competition_leaderboard_popup);
        leaderboardDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.corner_border));
        leaderboardDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leaderboardDialog.setCancelable(false);
        CardView cancelButton = startDialog.findViewById(R.id.btn_close);
        CardView cancelButton2 = confirmDialog.findViewById(R.id.btn_close);
        // The checkbox and confirm views belong to the guideline popup, so they are looked up on
        // that dialog rather than on the activity.
        agreeCheckBox = confirmDialog.findViewById(R.id.accepted_terms_checkbox);
        CardView cancelButton3 = leaderboardDialog.findViewById(R.id.btn_close);
        confirmLayout = confirmDialog.findViewById(R.id.confirm_layout);
        confirmText = confirmDialog.findViewById(R.id.confirm_text);
        leaderboardView = leaderboardDialog.findViewById(R.id.leader_board_details);
        mainLayout = findViewById(R.id.main_layout);
        questionLayout = findViewById(R.id.question_layout);
        timerText = findViewById(R.id.timer_text);
        resultLayout = findViewById(R.id.result_layout);
        titleText = findViewById(R.id.competition_title);
        infoText = findViewById(R.id.info);
        errorText = findViewById(R.id.error_text);
        timerLayout = findViewById(R.id.time_left_layout);
        // The progress bar, title, timer layout, timer text, question layout and result layout all
        // start hidden.
        progressBar.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        timerLayout.setVisibility(View.GONE);
        timerText.setVisibility(View.GONE);
        questionLayout.setVisibility(View.GONE);
        descriptionText = findViewById(R.id.competition_subtitle);
        resultLayout.setVisibility(View.GONE);
        agreeCheckBox.setOnClickListener(new CompetitionClickListener(this, 0));
        // The stored text replaces the layout's default description only when it is non-null and
        // non-empty.
        String data = MyApplication.getString2("COMPETITION_TEXT");
        if (StringUtils.isNotEmpty(data)) {
            descriptionText.setText(data);
        }
        cancelButton.setOnClickListener(new CompetitionClickListener(this, 1));
        cancelButton2.setOnClickListener(new CompetitionClickListener(this, 2));
        cancelButton3.setOnClickListener(new CompetitionClickListener(this, 3));
        confirmLayout.setOnClickListener(new CompetitionClickListener(this, 4));
        questionLayout.setOnClickListener(new CompetitionClickListener(this, 5));
        resultLayout.setOnClickListener(new CompetitionClickListener(this, 6));
        timerLayout.setOnClickListener(new CompetitionClickListener(this, 7));
        loadCompetition();
        mainLayout.setOnClickListener(new CompetitionClickListener(this, 8));
    }

    /**
     * Shows the progress bar, then queues a GET to the competition endpoint with no extra
     * parameters. Success and failure go to handlers with case 0, and both receive this activity.
     */
    public final void loadCompetition() {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        String apiUrl = AppUtils.buildUrlWithParams("/secure/competition", params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                apiUrl,
                null,
                new CompetitionResponseHandler(this, 0),
                new CompetitionErrorHandler(this, this, 0));
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The timer may never have been created, so it is null-checked. Cancelling it stops ticks
        // from reaching the views of a destroyed activity.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
