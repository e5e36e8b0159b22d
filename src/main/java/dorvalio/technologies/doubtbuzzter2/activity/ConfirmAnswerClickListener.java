package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.model.ConfirmOption;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto;

/**
 * An option of an offline in-video question. The answer is checked against the question saved
 * with the download: the option whose text is the question's correct intent is right and jumps to
 * the correct-answer position; any other jumps to the wrong-answer explanation, which returns to
 * the saved fallback position once the tracker end is reached (ActionRunnable 7).
 */
public final class ConfirmAnswerClickListener implements View.OnClickListener {
    public final OfflinePlayerActivity activity;
    public final ImageView[] icons;
    public final int index;
    public final ConfirmOption option;
    public final String questionId;
    public final TextView[] texts;
    public final Dialog dialog;

    public ConfirmAnswerClickListener(OfflinePlayerActivity activity, ImageView[] icons, int index, ConfirmOption option, String questionId, TextView[] texts, Dialog dialog) {
        this.activity = activity;
        this.icons = icons;
        this.index = index;
        this.option = option;
        this.questionId = questionId;
        this.texts = texts;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        for (int i = 0; i < icons.length; i++) {
            icons[i].setSelected(i == index);
            texts[i].setSelected(i == index);
        }
        dialog.dismiss();
        MicroLectureQuestionsAnsDto question = activity.currentQuestion;
        boolean correct = option.getText() != null && option.getText().trim().equalsIgnoreCase(question.getCorrectAnswerIntentId());
        Integer seekTo = correct ? question.getCorrectAnswerSeekTo() : question.getWrongAnswerSeekTo();
        if (!correct) {
            int i = activity.mediaEntity.getQuestionsAnsList().indexOf(question);
            MicroLectureQuestionAnsResponseDto saved = i < 0 ? null : activity.mediaEntity.getQuestionsAnsResponseList().get(i);
            if (saved != null && saved.getTrackerCompletionEndPos() != null && saved.getFallbackPos() != null) {
                activity.trackerEndPos = saved.getTrackerCompletionEndPos();
                activity.fallbackPos = saved.getFallbackPos();
                activity.seekPending = true;
                activity.timeBar.setVisibility(View.GONE);
            }
        }
        if (seekTo != null) {
            activity.player.seekTo(seekTo);
        }
        activity.showAnswerResult(correct);
    }
}
