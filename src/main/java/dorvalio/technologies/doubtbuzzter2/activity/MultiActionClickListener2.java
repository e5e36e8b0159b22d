/*
 * Bundles several unrelated click actions that each need an activity plus two extra objects; the
 * index decides the activity type and what first and second hold. Index 0 ends a test-intro
 * loading state, and 1 reveals a submitted answer's explanation. Index 2 sends a dislike for a
 * video, then either returns a result or shares the doubt. Index 3 and the default branch close a
 * feedback dialog while resuming or pausing playback; the default branch also sends a positive or
 * negative verdict. Mismatched types fail on the first cast with ClassCastException.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;
import feedback.BackHandler;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class MultiActionClickListener2 implements View.OnClickListener {
    public final int index;
    public final BaseActivity owner;
    public final Object first;
    public final Object second;

    public MultiActionClickListener2(BaseActivity baseActivity, Object obj, Object obj2, int i) {
        this.index = i;
        this.owner = baseActivity;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.first;
        Object obj2 = this.second;
        BaseActivity baseActivity = this.owner;
        switch (this.index) {
            case 0:
                int i = ActivityTestIntro.DEFAULT_POSITION;
                ActivityTestIntro activityTestIntro = (ActivityTestIntro) baseActivity;
                ((boolean[]) obj)[0] = true;
                ObjectAnimator objectAnimator = (ObjectAnimator) obj2;
                // The animator may be null or already stopped, so cancel is only called on a
                // running one.
                if (objectAnimator != null && objectAnimator.isRunning()) {
                    objectAnimator.cancel();
                }
                activityTestIntro.dismissLoadingDialog();
                return;
            case 1:
                BoardQuestionActivity boardQuestionActivity = (BoardQuestionActivity) baseActivity;
                boardQuestionActivity.answerInputLayout.setVisibility(View.GONE);
                boardQuestionActivity.contentLayout.setBackgroundColor(Color.parseColor("#CDEDF3"));
                ((TextView) boardQuestionActivity.findViewById(R.id.submit_details)).setVisibility(View.VISIBLE);
                // first is the submit response whose explanation fills the solution text, and
                // second is the layout shown at the end.
                boardQuestionActivity.solutionText.setText(((ShortLongAnswerSubmitResponse) obj).getExplanation());
                boardQuestionActivity.footerLayout.setVisibility(View.GONE);
                boardQuestionActivity.marksDetailLayout.setVisibility(View.GONE);
                ((LinearLayout) obj2).setVisibility(View.VISIBLE);
                return;
            case 2:
                String str = (String) obj;
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) baseActivity;
                exoPlayerActivity.sendFeedback(exoPlayerActivity.doubtId, false);
                android.content.Intent safeIntentExtra = exoPlayerActivity.getIntent();
                // Without a doubtId extra, the screen returns result 501 to its caller with
                // disliked set and the caller's response_id echoed back, then finishes.
                if (!safeIntentExtra.hasExtra("doubtId")) {
                    safeIntentExtra = new android.content.Intent();
                    safeIntentExtra.putExtra("disliked", true);
                    safeIntentExtra.putExtra("response_id", exoPlayerActivity.getIntent().getStringExtra("response_id"));
                    exoPlayerActivity.setResult(501, safeIntentExtra);
                    exoPlayerActivity.finish();
                } else {
                    // Share the doubt text with the given number over WhatsApp
                    String replace = ((String) obj2).replace("{}", exoPlayerActivity.doubtText);
                    try {
                        android.content.Intent intent = new android.content.Intent();
                        intent.setAction("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.TEXT", replace);
                        intent.setType("text/plain");
                        // first is the recipient number. The target package is fixed, so on a
                        // device without that app startActivity throws and the toast below reports
                        // it.
                        intent.putExtra("jid", str + "@s.whatsapp.net");
                        intent.setPackage("com.whatsapp");
                        exoPlayerActivity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(exoPlayerActivity, "No Whatsapp Found", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 3:
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) baseActivity;
                ((AtomicReference) obj2).get();
                // first holds the activity to control and a flag: true resumes the player and
                // false pauses it.
                VideoPlaybackToggle resumeState = (VideoPlaybackToggle) obj;
                boolean z = resumeState.fullscreen;
                VideoPlayerActivity videoPlayerActivity2 = resumeState.activity;
                if (z) {
                    videoPlayerActivity2.exoPlayer.play();
                } else {
                    videoPlayerActivity2.pausePlayback();
                }
                // Dismissing this way logs feedback with null, an empty string and an empty list.
                videoPlayerActivity2.logLectureFeedback(null, "", new ArrayList<>());
                videoPlayerActivity.feedbackDialog.dismiss();
                return;
            default:
                MicroLecturePracticeActivity microLecturePracticeActivity = (MicroLecturePracticeActivity) baseActivity;
                ((VideoPlayerActivity) microLecturePracticeActivity).feedbackDialog.dismiss();
                EditText editText = (EditText) obj2;
                editText.getText().toString();
                BackHandler backHandler = (BackHandler) obj;
                boolean z2 = backHandler.fullscreen;
                VideoPlayerActivity videoPlayerActivity3 = backHandler.host;
                if (z2) {
                    videoPlayerActivity3.exoPlayer.play();
                } else {
                    videoPlayerActivity3.pausePlayback();
                }
                // The same isPositive value goes to both logLectureFeedback and sendVideoFeedback,
                // each with an empty list and an empty string.
                boolean z3 = backHandler.isPositive;
                videoPlayerActivity3.logLectureFeedback(z3, "", new ArrayList<>());
                VideoPlayerActivity.sendVideoFeedback(videoPlayerActivity3, z3, new ArrayList<>(), "");
                return;
        }
    }
}
