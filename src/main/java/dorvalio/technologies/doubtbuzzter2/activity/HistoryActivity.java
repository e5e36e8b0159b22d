/*
 * Screen that fetches the competition history from the server when it is created and offers
 * per-entry dialogs and screens. onCreate queues a GET to /secure/competition/history and wires
 * the back button. It also builds the chapters and instructions dialogs once, so later row actions
 * only refill and show them. The row actions showChapters, openLeaderboard, loadReview and
 * showInstructions each read history at the given position and cast the entry to
 * CompetitionHistory, so history must hold those objects at every index passed in. Responses to
 * the history and review requests go to handler objects that are built here with this activity.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BulletListAdapter;
import app.adapter.Marker;
import app.adapter.MicroLectureAdapter2;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ChaptersInfo;
import dorvalio.technologies.doubtbuzzter2.model.CompetitionHistory;
import dorvalio.technologies.doubtbuzzter2.model.GameSyllabus;
import dorvalio.technologies.doubtbuzzter2.model.SyllabusCompetitionModel;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's past competitions. Each row action below takes a position in history and reads
 * that entry: 0 for the summary card, the list row's adapter position plus one for a row below it.
 */
public class HistoryActivity extends BaseAuthActivity implements Marker {

    public static final int DEFAULT_RESULT = 0;
    public static final int DEFAULT_STATE = 0;
    public static final int UNUSED_FLAG = 0;

    public RecyclerView historyList;
    public ImageView backButton;
    public TextView emptyStateText;
    public List history;
    public Dialog chaptersDialog, instructionsDialog;
    public final ArrayList<Object> sectionList = new ArrayList<>();
    public RecyclerView chaptersList;
    public final ArrayList<Object> chapterModels = new ArrayList<>();
    public CardView progressCard;
    public RelativeLayout loadingLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        backButton = findViewById(R.id.back_history);
        emptyStateText = findViewById(R.id.empty_state);
        historyList = findViewById(R.id.history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        progressCard = findViewById(R.id.progress_card);
        Map<String, String> params = new HashMap<>();
        // Success goes to ApiResponseHandler and failure to ErrorCallback; each is built with this
        // activity and its own numeric selector (7 and 9).
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/competition/history", params), null, new ApiResponseHandler(this, 7), new ErrorCallback(this, (Object) this, 9));
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
        // Both dialogs are created once here and reused by every row action, which replaces their
        // content before calling show().
        chaptersDialog = new Dialog(this);
        chaptersDialog.setContentView(R.layout.chapters_layout);
        chaptersDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.round_background));
        chaptersDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Because the dialog cannot be cancelled, back presses and outside taps do not close it,
        // so the close card wired at the end of onCreate is the way out.
        chaptersDialog.setCancelable(false);
        chaptersList = chaptersDialog.findViewById(R.id.chapters_list);
        instructionsDialog = new Dialog(this);
        instructionsDialog.setContentView(R.layout.instrunctions_layout);
        instructionsDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.round_background));
        instructionsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        instructionsDialog.setCancelable(false);

        backButton.setOnClickListener(view -> finish());

        // Each dialog has its own close_button, looked up in that dialog's own view tree, so the
        // shared id does not clash.
        CardView closeInstructions = instructionsDialog.findViewById(R.id.close_button);
        CardView closeButton = chaptersDialog.findViewById(R.id.close_button);

        closeInstructions.setOnClickListener(view -> instructionsDialog.dismiss());
        closeButton.setOnClickListener(view -> chaptersDialog.dismiss());
    }

    public final void showChapters(int position) {
        CompetitionHistory competitionModel = (CompetitionHistory) history.get(position);
        GameSyllabus gameSyllabus = competitionModel.getGameSyllabus();
        // The list is cleared first so that opening the dialog for another entry does not append
        // to the previous entry's chapters.
        chapterModels.clear();
        ViewInflater.setLinearLayoutManager(chaptersList, LinearLayoutManager.VERTICAL);
        // A null syllabus or chapter list throws inside the try. The error is only logged, and the
        // dialog still opens with whatever rows were added, possibly none.
        try {
            for (ChaptersInfo chaptersInfo : gameSyllabus.getChapters()) {
                SyllabusCompetitionModel competitionModel1 = new SyllabusCompetitionModel();
                competitionModel1.setChapter(chaptersInfo.getName());
                competitionModel1.setChapterId(chaptersInfo.getId());
                competitionModel1.setMicrolecture(chaptersInfo.getMicrolectures());
                competitionModel1.setCompleted(chaptersInfo.isCompleted());
                chapterModels.add(competitionModel1);
            }
        } catch (Exception e) {
            Log.e("HISTORY_ACT", "getChapters on null object");
        }
        // A new adapter is built on each call over the shared chapterModels list.
        MicroLectureAdapter2 adapter = new MicroLectureAdapter2(this, chapterModels);
        chaptersList.setAdapter(adapter);
        chaptersDialog.show();
    }

    public final void openLeaderboard(int position) {
        Intent intent = new Intent(this, LeaderboardActivity.class);
        CompetitionHistory competitionModel = (CompetitionHistory) history.get(position);
        intent.putExtra("gameId", competitionModel.getGameId());
        // The "date" extra is a label, not a raw date: the game name and playedOn joined by " - ".
        // For example, name "Quiz" and playedOn "X" give "Quiz - X".
        intent.putExtra("date", competitionModel.getGameName() + " - " + competitionModel.getPlayedOn());
        startActivity(intent);
    }

    public final void loadReview(int position) {
        CompetitionHistory competitionHistory = (CompetitionHistory) history.get(position);
        String gameId = competitionHistory.getGameId();
        // The progress dialog is handed to both the success and the error handler, which hold the
        // only references to it after this method returns.
        final ProgressDialog progressDialog = ProgressDialog.show(this, getString(R.string.progress_title), getString(R.string.please_wait_message));
        // gameId becomes the single query parameter of the review URL.
        Map<String, String> params = ViewInflater.mapOf("gameId", gameId);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/competition/review", params), null, new ActivityResponseListener(this, gameId, progressDialog, 0), new ActivityCallback(this, this, progressDialog, 0));
        BridgeHost.getInstance(this).addToRequestQueue(objectRequest);

    }

    public final void showInstructions(int position) {
        CompetitionHistory competitionHistory = (CompetitionHistory) history.get(position);
        List<List<String>> instructions = competitionHistory.getInstructions();
        // When the field is null, the dialog is rebuilt with the same window setup as onCreate.
        if (instructionsDialog == null) {
            instructionsDialog = new Dialog(this);
            instructionsDialog.setContentView(R.layout.instrunctions_layout);
            instructionsDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.round_background));
            instructionsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            instructionsDialog.setCancelable(false);
        }
        // Instruction groups are flattened in order into one bullet list, so [["a","b"],["c"]]
        // becomes a, b, c. A null instruction list throws in the loop.
        ArrayList<String> instructionItems = new ArrayList<>();
        for (List<String> instruction : instructions) {
            instructionItems.addAll(instruction);
        }
        BulletListAdapter adapter = new BulletListAdapter(instructionItems);
        RecyclerView instructionList = instructionsDialog.findViewById(R.id.instructions_list);
        // The layout manager and adapter are set on every call, replacing the previous entry's
        // bullets.
        instructionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        instructionList.setAdapter(adapter);
        instructionsDialog.show();
    }
}
