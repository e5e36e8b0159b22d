/*
 * Handles three kinds of successful responses for the competition screen, with the mode fixed at
 * construction choosing the branch. Mode 0 turns the competition details into the chapter list,
 * title, terms text, participant count or countdown, and the instructions dialog. Mode 1 stores
 * the fetched questions and opens the question screen. Any other mode treats the reply as a
 * registration result; on success it reloads the competition and subscribes to a messaging topic.
 * Mode 0 stores the game id in the screen's responseText, and the other two modes read it back as
 * the game id and the topic name.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BulletListAdapter;
import app.adapter.MicroLectureAdapter2;
import com.google.firebase.messaging.FirebaseMessaging;
import dorvalio.technologies.doubtbuzzter2.helper.firebase.TopicFailureListener;
import dorvalio.technologies.doubtbuzzter2.helper.firebase.TopicSuccessListener;
import com.android.volley.Response;
import app.timer.ActionCountDownTimer;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ChaptersInfo;
import dorvalio.technologies.doubtbuzzter2.model.GameCompetitionInfo;
import dorvalio.technologies.doubtbuzzter2.model.GameSyllabus;
import dorvalio.technologies.doubtbuzzter2.model.SyllabusCompetitionModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CompetitionResponseHandler implements Response.Listener {
    public final int mode;

    public final CompetitionActivity activity;

    public CompetitionResponseHandler(CompetitionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object result) {
        JSONObject response;
        switch (mode) {
            case 0: {//LOAD_COMPETITION
                CompetitionActivity competitionActivity = this.activity;
                response = (JSONObject) result;
                GameCompetitionInfo gameCompetitionInfo = (GameCompetitionInfo) new Gson().fromJson(response.toString(), new TypeToken<GameCompetitionInfo>() {
                }.getType());
                // Without a syllabus, the existing list and adapter are left as they are. With
                // one, players is cleared first, so repeated loads do not duplicate chapters.
                if (gameCompetitionInfo.getSyllabus() != null) {
                    GameSyllabus gameSyllabus = gameCompetitionInfo.getSyllabus();
                    competitionActivity.players.clear();
                    competitionActivity.leaderboardView.setLayoutManager(new LinearLayoutManager(competitionActivity.leaderboardView.getContext(), LinearLayoutManager.VERTICAL, false));
                    // Each chapter becomes one SyllabusCompetitionModel carrying its name, id,
                    // micro lectures and completion flag, in the order the server sent them.
                    for (ChaptersInfo microlecture : gameSyllabus.getChapters()) {
                        SyllabusCompetitionModel syllabusCompetitionModel = new SyllabusCompetitionModel();
                        syllabusCompetitionModel.setChapter(microlecture.getName());
                        syllabusCompetitionModel.setChapterId(microlecture.getId());
                        syllabusCompetitionModel.setMicrolecture(microlecture.getMicrolectures());
                        syllabusCompetitionModel.setCompleted(microlecture.isCompleted());
                        competitionActivity.players.add(syllabusCompetitionModel);
                    }
                    // A new adapter is created and set on every load instead of notifying the old
                    // one.
                    MicroLectureAdapter2 adapter = new MicroLectureAdapter2(competitionActivity, competitionActivity.players);
                    competitionActivity.leaderboardView.setAdapter(adapter);
                }
                competitionActivity.progressBar.setVisibility(View.GONE);
                competitionActivity.titleText.setVisibility(View.VISIBLE);
                competitionActivity.timerLayout.setVisibility(View.VISIBLE);
                competitionActivity.questionLayout.setVisibility(View.VISIBLE);
                // Kept for the question request and the topic subscription handled by the other
                // modes.
                competitionActivity.responseText = gameCompetitionInfo.getGameId();
                // A missing prize hides the title that was made visible just above.
                if (gameCompetitionInfo.getPrize() != null) {
                    competitionActivity.titleText.setText(gameCompetitionInfo.getPrize());
                } else {
                    competitionActivity.titleText.setVisibility(View.GONE);
                }
                if (gameCompetitionInfo.getSyllabus() != null) {
                    competitionActivity.resultLayout.setVisibility(View.VISIBLE);
                }
                Dialog dialog = competitionActivity.confirmDialog;
                // The terms text is filled only if the confirm dialog already exists; otherwise
                // nothing is updated here.
                if (dialog != null) {
                    ((TextView) dialog.findViewById(2131364138)).setText(gameCompetitionInfo.getTermsAndCondition());
                }
                // For a participant, the timer text changes from a clickable control to a
                // read-only count, e.g. "120 Participants.".
                if (gameCompetitionInfo.isParticipated()) {
                    competitionActivity.timerText.setVisibility(View.VISIBLE);
                    competitionActivity.isStarted = true;
                    competitionActivity.timerText.setClickable(false);
                    competitionActivity.timerText.setText(gameCompetitionInfo.getNoOfParticipant() + " Participants.");
                    long currentTimeMillis = System.currentTimeMillis();
                    long gameStartTime = gameCompetitionInfo.getGameStartTime();
                    // A start time equal to or later than now starts a countdown for the remaining
                    // milliseconds; a start 90,000 ms ahead gives a 90-second timer. After the end
                    // time one info string is shown, and between start and end the other.
                    if (currentTimeMillis <= gameStartTime) {
                        competitionActivity.countDownTimer = new ActionCountDownTimer(competitionActivity, gameStartTime - currentTimeMillis, 3).start();
                    } else if (currentTimeMillis < gameStartTime || currentTimeMillis > gameCompetitionInfo.getGameEndTime()) {
                        competitionActivity.infoText.setText(competitionActivity.getString(2132018917));
                    } else {
                        competitionActivity.infoText.setText(competitionActivity.getString(2132018878));
                    }
                }
                List<List<String>> instructions = gameCompetitionInfo.getInstructions();
                // The start dialog is built once and reused; later responses only refill its
                // instruction list.
                if (competitionActivity.startDialog == null) {
                    competitionActivity.startDialog = new Dialog(competitionActivity);
                    competitionActivity.startDialog.setContentView(2131558582);
                    competitionActivity.startDialog.getWindow().setBackgroundDrawable(competitionActivity.getDrawable(2131230964));
                    competitionActivity.startDialog.getWindow().setLayout(-1, -2);
                    competitionActivity.startDialog.setCancelable(false);
                }
                // The nested instruction lists are flattened in order into one bullet list, e.g.
                // [[a, b], [c]] becomes [a, b, c].
                ArrayList arrayList = new ArrayList();
                for (List<String> list2 : instructions) {
                    arrayList.addAll(list2);
                }
                BulletListAdapter bulletListAdapter = new BulletListAdapter(arrayList);
                RecyclerView recyclerView = (RecyclerView) competitionActivity.startDialog.findViewById(2131364099);
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(bulletListAdapter);
                break;
            }
            case 1:{
                CompetitionActivity competitionActivity1 = this.activity;
                response = (JSONObject) result;
                // If gameEndTime is missing, getLong throws after the questions are already saved.
                // The catch then restores the progress and timer views instead of opening the
                // question screen.
                try {
                    dorvalio.technologies.doubtbuzzter2.model.CompetitionQuestion questionsProperties = (dorvalio.technologies.doubtbuzzter2.model.CompetitionQuestion) new Gson().fromJson(response.toString(), new TypeToken<dorvalio.technologies.doubtbuzzter2.model.CompetitionQuestion>() {
                    }.getType());
                    Intent intent = new Intent(competitionActivity1, CompetitionQuestion.class);
                    // The questions are stored in preferences under gameQuestions instead of being
                    // passed in the intent.
                    MyApplication.saveListToPrefs("gameQuestions", questionsProperties.getTestSeriesQuestionDtos());
                    MyApplication.saveData("ATTEMPT", "RESPONSE");
                    // The end time is read from the raw JSON, not from the parsed model.
                    intent.putExtra("timeToAttempt", response.getLong("gameEndTime"));
                    intent.putExtra("gameId", competitionActivity1.responseText);
                    competitionActivity1.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    competitionActivity1.progressBar.setVisibility(View.GONE);
                    competitionActivity1.timerLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:{
                CompetitionActivity competitionActivity2 = this.activity;
                response = (JSONObject) result;
                try {
                    // A reply with success false only changes the view visibility below: no
                    // message, no reload and no subscription.
                    if (response.getBoolean("success")) {
                        AppUtils.showInfoSnackbarShort(competitionActivity2.questionLayout, competitionActivity2.getString(2132017941));
                        competitionActivity2.confirmDialog.cancel();
                        competitionActivity2.loadCompetition();
                        // The game id is the topic name, and the success and failure listeners
                        // each receive it as well.
                        FirebaseMessaging.getInstance().subscribeToTopic(competitionActivity2.responseText).addOnSuccessListener(new TopicSuccessListener(competitionActivity2.responseText, 0)).addOnFailureListener(new TopicFailureListener(competitionActivity2.responseText, 0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These lines run whether registration succeeded, was refused or failed to parse,
                // restoring the timer area and removing the spinner.
                competitionActivity2.timerLayout.setVisibility(View.VISIBLE);
                competitionActivity2.progressBar.setVisibility(View.GONE);
                break;
            }
        }
    }
}
