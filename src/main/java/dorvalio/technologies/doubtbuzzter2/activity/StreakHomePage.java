/*
 * Streak home screen that fetches the user's game statistics and opens a level. onCreate reads the
 * level id and score from the intent, builds the level dialog and shows it at once when isFirst is
 * set. It then requests statistics only when the network is up; ApiResponseHandler, built with
 * this activity, receives them. openLevel needs statistics and levelModels filled, and the dialog
 * created by onCreate. The stored flags connectionConnected and connectionDisconnected are always
 * written as an opposite pair and are also used by StreakQuestionActivity, so the offline snackbar
 * shows once per drop, not on every open.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StreakHost;
import app.network.NetworkMonitor;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.GameLevelDto;
import dorvalio.technologies.doubtbuzzter2.model.GameLevelModel;
import dorvalio.technologies.doubtbuzzter2.model.UserStatisticsDto;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StreakHomePage extends BaseAuthActivity implements StreakHost {

    public List<GameLevelModel> levels;
    public String levelId;
    public String score;
    public UserStatisticsDto statistics;
    public RecyclerView levelsList;
    public int levelIndex;

    public RelativeLayout rootLayout;
    public ProgressBar progressBar;

    public Dialog dialog;
    /**
     * openLevel reads index 0 of this list, so it must hold at least one GameLevelModel before
     * level 0 is opened.
     */
    public final ArrayList levelModels = new ArrayList();
    public String statusText;
    public int statsRequestState; // statistics are fetched on open while this is 0
    /** The levels of the last statistics answer, and when the next one unlocks */
    public List<GameLevelDto> gameLevels;
    public String nextUnlockTime;
    /** 1 once the level list has its adapter */
    public int adapterState;

    public StreakHomePage() {
        this.levels = new ArrayList();
        // "-1" marks no level id or score yet; onCreate overwrites both from the intent, which
        // gives null when an extra is absent.
        this.levelId = "-1";
        this.score = "-1";
        this.levelIndex = 0;
        this.statusText = "";
        this.statsRequestState = 0;
    }

    /**
     * Sends the stored userId; ApiResponseHandler with 13 gets the answer and ErrorCallback with
     * 16 the failure. In this class it is queued only from onCreate, when the network check passes
     * and statsRequestState is still 0.
     */
    public final void fetchUserStatistics() {
        HashMap<String, Object> params = new HashMap();
        params.put("userId", MyApplication.getString2("userId"));
        BridgeHost.getInstance(this).addToRequestQueue(new JsonObjectRequest(Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/game/user/statistics", params),
                null, new ApiResponseHandler(this, 13),
                new ErrorCallback(this, (Object) this, 16)));
    }

    /** Opens the first level's questions, or shows the level dialog */
    public final void openLevel(int level) {
        // If NO internet connection
        if (!MyApplication.getBoolean("connectionConnected")) {

            // Show no-internet snackbar
            AppUtils.showErrorSnackbarLong(
                    rootLayout,
                    getString(R.string.no_internet)
            );
        } else if (level == 0) {
            // Clicked on the first level

            // Get first game level
            GameLevelModel gameLevelModel =
                    (GameLevelModel) levelModels.get(0);
            // Prepare intent to open StreakQuestionActivity
            Intent intent =
                    new Intent(
                            StreakHomePage.this,
                            StreakQuestionActivity.class
                    );

            // Send game-related data to next screen
            intent.putExtra(
                    "CurrentGameId",
                    statistics.getCurrentGameId()
            );

            // StreakQuestionActivity reads StartedOn back with getLongExtra and a default of -1,
            // so a value not stored as a long arrives as -1.
            intent.putExtra(
                    "StartedOn",
                    statistics.getStartedOn()
            );

            intent.putExtra(
                    "LevelName",
                    gameLevelModel.getLevelName()
            );

            // Read back as a String on the question screen, where it is sent as gameId when the
            // question is fetched.
            intent.putExtra(
                    "LevelId",
                    gameLevelModel.getLevelId()
            );

            intent.putExtra(
                    "ToWin",
                    gameLevelModel.getToWin()
            );

            intent.putExtra(
                    "ToWin",
                    gameLevelModel.getToWin()
            );

            // Start question activity
            startActivity(intent);

            // Close current screen (prevent back navigation)
            finish();
        }
        // Separate from the chain above, so level 1 shows the dialog even while offline, and
        // levels other than 0 and 1 do nothing.
        if(level==1){
            // Show the level dialog
            dialog.show();
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_streak_home_activity);
        this.levelId = getIntent().getStringExtra("levelId");
        this.score = getIntent().getStringExtra("Score");
        getIntent().getStringExtra("ToWin");
        getIntent().getStringExtra("Status");
        boolean booleanExtra = getIntent().getBooleanExtra("isFirst", false);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
        this.levelsList = (RecyclerView) findViewById(R.id.rv_game_levels);
        // Built once here and reused: isFirst shows it now and openLevel(1) shows it later;
        // setCancelable(false) keeps back and outside taps from closing it.
        this.dialog = new Dialog(this);
        this.dialog.setContentView(R.layout.bottomsheet_player_level_dialog);
        this.dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.background));
        this.dialog.getWindow().setLayout(-1, -2);
        this.dialog.setCancelable(false);
        CardView cardView = (CardView) this.dialog.findViewById(R.id.cv_locked);

        if (booleanExtra) {
            this.dialog.show();
        }

        cardView.setOnClickListener(new ActivityClickListener(this, 8));
        // Levels scroll horizontally, left to right, since reverseLayout is false.
        this.levelsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Monitor internet connection
        new NetworkMonitor(this).observe(
                this,
                new ConnectionStateObserver(
                        this,
                        25
                )
        );
// Check if internet is available
        if (AppUtils.isNetworkAvailable(this)) {

            // First time page open
            if (this.statsRequestState == 0) {

                // Fetch user streak statistics from backend
                fetchUserStatistics();
            }

            // Check whether user was offline before
            if (!MyApplication.getBoolean("connectionConnected")) {

                // Mark connection as connected
                MyApplication.saveData(
                        true,
                        "connectionConnected"
                );

                // Mark disconnection as false
                MyApplication.saveData(
                        false,
                        "connectionDisconnected"
                );

            }

        } else {

            // The snackbar and flag flip happen only when connectionDisconnected is not already
            // set. For example, a first offline open stores connected=false and disconnected=true,
            // and the next offline open finds disconnected true and stays quiet.
            if (!MyApplication.getBoolean("connectionDisconnected")) {

                // Show internet error snackbar
                AppUtils.showErrorSnackbarLong(
                        rootLayout,
                        getString(R.string.no_internet)
                );

                // Update connection flags
                MyApplication.saveData(
                        false,
                        "connectionConnected"
                );

                // Cleared again only when an online open finds connectionConnected false.
                MyApplication.saveData(
                        true,
                        "connectionDisconnected"
                );
            }

        }
    }
}
