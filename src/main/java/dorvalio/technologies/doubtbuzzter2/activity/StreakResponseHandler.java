/*
 * Handles Volley JSON responses for StreakQuestionActivity, and the mode fixed at construction
 * picks one of three branches. Mode 0 parses a GameQuestionDto, fills the question screen and
 * starts or resumes the countdown; for a question not begun before, it also sends a start request
 * to "/secure/game". Mode 1 parses UserStatisticsDto, stores the score, finds the points needed
 * for the current level and moves to StreakHomePage. Any other mode reads the "success" flag of an
 * answer result, shows the matching dialog and restarts the timer. Every branch reads and writes
 * fields of the shared activity directly.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.GameLevelDto;
import dorvalio.technologies.doubtbuzzter2.model.GameQuestionDto;
import dorvalio.technologies.doubtbuzzter2.model.UserStatisticsDto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import com.android.volley.Request;
import com.android.volley.Response;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import util.VibrationUtils;
import util.ViewInflater;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class StreakResponseHandler implements Response.Listener
{
    /**
     * 0 handles a question fetch, 1 handles statistics, and every other value handles an answer
     * result.
     */
    public final int mode;
    public final StreakQuestionActivity activity;

    public StreakResponseHandler(StreakQuestionActivity streakQuestionActivity, int i)
    {
        this.mode = i;
        this.activity = streakQuestionActivity;
    }

    @Override
    public final void onResponse(Object obj)
    {
        final StreakQuestionActivity context = this.activity;
        int mode = this.mode;
        // A response that is not a JSONObject throws ClassCastException here.
        JSONObject response = (JSONObject) obj;
        String storedId;
        String storedIdForRequest;
        switch (mode)
        {
            case 0:
                int questionTime = StreakQuestionActivity.DEFAULT_TIME;
                final Gson gson = new Gson();
                context.retryFetch = 1;
                final GameQuestionDto gameQuestionDto = gson.fromJson(response.toString(), new TypeToken<GameQuestionDto>()
                {
                }.getType());
                context.titleView.setText(gameQuestionDto.getQuestionText());
                context.questionId = gameQuestionDto.getQuestionId();
                context.questionType = gameQuestionDto.getQuestionType();
                // For any type other than
                // SUBJECTIVE or NUMERICAL, the option card and inputs keep their current
                // visibility.
                if (context.questionType.equals("SUBJECTIVE")) {
                    context.optionCard1.setVisibility(View.GONE);
                    context.subjectiveInput.setVisibility(View.VISIBLE);
                    context.numericalInput.setVisibility(View.GONE);
                }
                if (context.questionType.equals("NUMERICAL")) {
                    context.optionCard1.setVisibility(View.GONE);
                    context.subjectiveInput.setVisibility(View.GONE);
                    context.numericalInput.setVisibility(View.VISIBLE);
                }
                if (gameQuestionDto.getQuestionImageUrl() != null) {
                    com.bumptech.glide.Glide.with(context).load(gameQuestionDto.getQuestionImageUrl()).into(context.imageView);
                    context.imageView.setVisibility(View.VISIBLE);
                }
                // Option texts are filled one per card, and cards beyond the list size are hidden.
                // For example, a two-element list sets optionText1 and optionText2 and hides cards
                // 3 and 4. A list longer than four fills only the first four cards and hides none.
                if (gameQuestionDto.getQoptions() != null)
                {
                    context.optionText1.setText((CharSequence)gameQuestionDto.getQoptions().get(0));
                    if (gameQuestionDto.getQoptions().size() == 1)
                    {
                        context.optionCard2.setVisibility(View.GONE);
                        context.optionCard3.setVisibility(View.GONE);
                        context.optionCard4.setVisibility(View.GONE);
                    }
                    if (gameQuestionDto.getQoptions().size() == 2)
                    {
                        context.optionText2.setText((CharSequence)gameQuestionDto.getQoptions().get(1));
                        context.optionCard3.setVisibility(View.GONE);
                        context.optionCard4.setVisibility(View.GONE);
                    }
                    if (gameQuestionDto.getQoptions().size() == 3)
                    {
                        context.optionText2.setText((CharSequence)gameQuestionDto.getQoptions().get(1));
                        context.optionText3.setText((CharSequence)gameQuestionDto.getQoptions().get(2));
                        context.optionCard4.setVisibility(View.GONE);
                    }
                    if (gameQuestionDto.getQoptions().size() == 4)
                    {
                        context.optionText2.setText((CharSequence)gameQuestionDto.getQoptions().get(1));
                        context.optionText3.setText((CharSequence)gameQuestionDto.getQoptions().get(2));
                        context.optionText4.setText((CharSequence)gameQuestionDto.getQoptions().get(3));
                    }
                }
                context.progressBar.setVisibility(View.GONE);
                context.container.setVisibility(View.VISIBLE);
                final String questionId;
                questionId = gameQuestionDto.getQuestionId();
                // currentGameId holds the id of a question begun earlier; together with a
                // savedStartTime other than -1, it marks a question that was in progress.
                storedId = context.currentGameId;
                // A question that was already started resumes with its remaining time, or is submitted if its time ran out
                startTimer:
                {
                    if (StringUtils.isNotEmpty(storedId) && context.savedStartTime != -1) {
                        final boolean isSameQuestion = questionId.equalsIgnoreCase(storedId);
                        if (isSameQuestion) {
                            // Example: a question started 10 000 ms ago with remainingTime 30 000
                            // resumes with 20 000 ms. With remainingTime 8 000 the time is over,
                            // so the answer is submitted as timed out and no timer starts.
                            if (System.currentTimeMillis() - context.savedStartTime > context.remainingTime) {
                                context.timeTaken = context.remainingTime;
                                AppUtils.showErrorSnackbarLong(context.rootLayout, context.getString(2132017546));
                                context.timeoutFlag = 1;
                                context.answerText = context.subjectiveInput.getText().toString().trim();
                                if (MyApplication.getBoolean("connectionConnected")) {
                                    // The submission is sent only while "connectionConnected" is
                                    // true; otherwise the timed-out state is set without a
                                    // request.
                                    context.submitAnswer();
                                }
                                // Leaving the labelled block skips creation of the timer.
                                break startTimer;
                            }
                            if (System.currentTimeMillis() - context.savedStartTime < context.remainingTime) {
                                context.remainingTime -= System.currentTimeMillis() - context.savedStartTime;
                            }
                        }
                    }
                    // Reached for a new question, for a resumed one, or when nothing was saved;
                    // remainingTime then holds either the full budget or the reduced one.
                    context.countDownTimer = new StreakCountdownTimer(context, context.remainingTime).start();
                }
                storedIdForRequest = context.currentGameId;
                // This repeats the test above: a resumed question already had its start reported,
                // so no second start request is sent.
                if (StringUtils.isNotEmpty(storedIdForRequest) && context.savedStartTime != -1) {
                    final boolean alreadyStarted = gameQuestionDto.getQuestionId().equalsIgnoreCase(storedIdForRequest);
                    if (alreadyStarted) {
                        return;
                    }
                }
                // The query carries the question id and the current time as startedOn;
                // ApiResponseListener mode 27 and ApiFailureListener mode 7 handle the reply.
                final HashMap<String, Object> hashMap = ViewInflater.mapOf("gameQuestionId", gameQuestionDto.getQuestionId());
                hashMap.put("startedOn", System.currentTimeMillis());
                final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/game", hashMap), null, new ApiResponseListener(27), new ApiFailureListener(context, 7));
                BridgeHost.getInstance(context).addToRequestQueue(jsonObjectRequest);
                return;
            case 1:
                int statsTime = StreakQuestionActivity.DEFAULT_TIME;
                final Gson statsGson = new Gson();
                final UserStatisticsDto userStatisticsDto = statsGson.fromJson(response.toString(), new TypeToken<UserStatisticsDto>() {}.getType());
                context.score = userStatisticsDto.getScore();
                context.currentLevelId = userStatisticsDto.getCurrentLevelId();
                MyApplication.saveData("" + context.score, "UserScore");
                // The first level whose id equals currentLevelId supplies pointsToWin; if none
                // matches, pointsToWin keeps its previous value.
                for (final GameLevelDto gameLevelDto : userStatisticsDto.getGameLevelDtoList()) {
                    if (gameLevelDto.getId().equals(context.currentLevelId)) {
                        context.pointsToWin = gameLevelDto.getPointToWin();
                        break;
                    }
                }
                context.scoreView.setText(context.getString(2132017476) + " : " + context.score);
                // The home page receives the level, the points to win, the score and the
                // answerStatus set by the answer-result branch; points and score are passed as
                // strings.
                final Intent intent = new Intent(context, StreakHomePage.class);
                intent.putExtra("levelId", context.currentLevelId);
                intent.putExtra("ToWin", String.valueOf(context.pointsToWin));
                intent.putExtra("Score", "" + context.score);
                intent.putExtra("Status", context.answerStatus);
                // This returns only when the activity is destroyed and the dialog is either null
                // or finishing. In every other case the dialog, if present, is dismissed and the
                // home page opens.
                if ((context.dialog == null || context.isFinishing()) && context.isDestroyed()) {
                    return;
                }
                if (context.dialog != null) {
                    context.dialog.dismiss();
                }
                context.startActivity(intent);
                // finish follows startActivity, so the question screen leaves the back stack.
                context.finish();
                return;
            default:
                int resultTime = StreakQuestionActivity.DEFAULT_TIME;
                try {
                    // "success" is read through toString, so both a boolean true and the string
                    // "true" count as correct; a missing key throws JSONException, which is
                    // handled below.
                    if (Boolean.parseBoolean(response.get("success").toString())) {
                        context.answerStatus = "Correct";
                        context.showSuccessDialog();
                        Log.i("Status ", " " + context.answerStatus);
                    }
                    else {
                        context.answerStatus = "Incorrect";
                        context.showFailureDialog();
                        // incorrect
                        final Vibrator vibrator = (Vibrator)context.getSystemService("vibrator");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            vibrator.vibrate(VibrationUtils.createVibrationEffect());
                        }
                        else
                        {
                            vibrator.vibrate(800L);
                        }
                        Log.i("Status ", " " + context.answerStatus);
                    }
                    // Any exception from cancel is swallowed, including the NullPointerException
                    // thrown when no timer exists yet.
                    try {
                        context.countDownTimer.cancel();
                    }
                    catch (Exception ex) {}
                    context.errorLayout.setVisibility(View.GONE);
                    context.submitProgress.setVisibility(View.GONE);
                    context.progressBar.setVisibility(View.GONE);
                    // A fresh timer, built from the activity alone, starts once the result has
                    // been shown.
                    context.countDownTimer = new StreakCountdownTimer(context).start();
                }
                catch (JSONException jsonException) {
                    // On a malformed result the error layout is shown and the submit spinner
                    // hidden; the earlier timer is not cancelled, because the exception is thrown
                    // before that step.
                    context.errorLayout.setVisibility(View.VISIBLE);
                    context.submitProgress.setVisibility(View.GONE);
                    jsonException.printStackTrace();
                }
        }
    }
}
