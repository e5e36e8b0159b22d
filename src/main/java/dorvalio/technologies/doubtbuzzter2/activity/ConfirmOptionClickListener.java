/*
 * Handles a tap on one option of a dialog for MicroLecturePracticeActivity: it syncs the selected
 * state of the parallel icon and text arrays, closes the dialog, then passes the option text to
 * the activity's answer check.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.model.ConfirmOption;

/**
 * An option of the "did you mean" question dialog: the chosen option is marked, the dialog closes
 * and the option's text is checked as the answer to the question.
 */
public final class ConfirmOptionClickListener implements View.OnClickListener {
    public final MicroLecturePracticeActivity activity;
    public final ImageView[] icons;
    public final int index;
    public final ConfirmOption option;
    public final String answer;
    public final String questionId;
    public final TextView[] texts;
    public final Dialog dialog;

    public ConfirmOptionClickListener(MicroLecturePracticeActivity activity, ImageView[] icons, int index, ConfirmOption option, String answer, String questionId, TextView[] texts, Dialog dialog) {
        this.activity = activity;
        this.icons = icons;
        this.index = index;
        this.option = option;
        this.answer = answer;
        this.questionId = questionId;
        this.texts = texts;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // icons and texts are parallel arrays indexed by option, and texts must be at least as
        // long as icons; only index ends selected, which clears marks from earlier taps.
        for (int i = 0; i < icons.length; i++) {
            icons[i].setSelected(i == index);
            texts[i].setSelected(i == index);
        }
        dialog.dismiss();
        // The cast requires the practice screen to be a VideoPlayerActivity, whose timeBar goes to
        // the check.
        VideoPlayerActivity player = (VideoPlayerActivity) activity;
        activity.validateInteractiveAnswer(option.getText(), questionId, player.timeBar);
    }
}
