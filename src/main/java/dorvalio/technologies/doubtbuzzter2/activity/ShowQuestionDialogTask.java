/*
 * Builds and shows a non-cancelable multiple-choice dialog for one practice question on
 * MicroLecturePracticeActivity. It fills the question text, lays out up to four option cards and
 * gives each shown card a ConfirmOptionClickListener. That listener gets the card index, the
 * option, the lecture id, the source, the shared view arrays and the dialog. A DismissListener is
 * attached, the activity's isQuestionDialogShowing flag is set when the dialog appears, and a
 * UiActionRunnable is posted to the dialog window afterwards.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.ConfirmOption;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;

import com.google.android.material.card.MaterialCardView;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class ShowQuestionDialogTask implements Runnable {
    public final MicroLecturePracticeActivity activity;
    public final MicroLectureQuestionAnsResponseDto question;
    public final String lectureId;
    public final String source;

    public ShowQuestionDialogTask(MicroLecturePracticeActivity microLecturePracticeActivity, MicroLectureQuestionAnsResponseDto microLectureQuestionAnsResponseDto, String str, String str2) {
        this.activity = microLecturePracticeActivity;
        this.question = microLectureQuestionAnsResponseDto;
        this.lectureId = str;
        this.source = str2;
    }

    @Override
    public final void run() {
        MicroLecturePracticeActivity microLecturePracticeActivity = this.activity;
        microLecturePracticeActivity.getClass();
        MicroLectureQuestionAnsResponseDto microLectureQuestionAnsResponseDto = this.question;
        String questionText = microLectureQuestionAnsResponseDto.getQuestionText();
        microLectureQuestionAnsResponseDto.getQuestionImage();
        List<ConfirmOption> confirmOptionList = microLectureQuestionAnsResponseDto.getConfirmOptionList();
        // When the question text is empty, the options are shuffled, the A–D labels are hidden and
        // the default prompt string is shown. When there is text, option order and labels are
        // kept.
        boolean isEmpty = StringUtils.isEmpty(questionText);
        if (isEmpty) {
            Collections.shuffle(confirmOptionList);
        }
        Dialog dialog = new Dialog(microLecturePracticeActivity);
        dialog.setContentView(R.layout.fill_random_sheet);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(microLecturePracticeActivity, R.drawable.dialog_rounder_corners));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a height fitted to
        // the content.
        dialog.getWindow().setLayout(-1, -2);
        // Back presses and taps outside the dialog do not close it.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.question_text)).setText(StringUtils.isNotEmpty(questionText) ? questionText : microLecturePracticeActivity.getString(R.string.choose_the_correct_option));
        // The four arrays are parallel: index 0–3 picks the same option's card, text, label and
        // icon, and each click listener receives all of them along with that index.
        MaterialCardView[] materialCardViewArr = {(MaterialCardView) dialog.findViewById(R.id.card_a), (MaterialCardView) dialog.findViewById(R.id.card_b), (MaterialCardView) dialog.findViewById(R.id.card_c), (MaterialCardView) dialog.findViewById(R.id.card_d)};
        TextView[] textViewArr = {(TextView) dialog.findViewById(R.id.option_a_text), (TextView) dialog.findViewById(R.id.option_b_text), (TextView) dialog.findViewById(R.id.option_c_text), (TextView) dialog.findViewById(R.id.option_d_text)};
        TextView[] textViewArr2 = {(TextView) dialog.findViewById(R.id.option_a_label), (TextView) dialog.findViewById(R.id.option_b_label), (TextView) dialog.findViewById(R.id.option_c_label), (TextView) dialog.findViewById(R.id.option_d_label)};
        ImageView[] imageViewArr = {(ImageView) dialog.findViewById(R.id.ic_a), (ImageView) dialog.findViewById(R.id.ic_b), (ImageView) dialog.findViewById(R.id.ic_c), (ImageView) dialog.findViewById(R.id.ic_d)};
        if (isEmpty) {
            for (int i = 0; i < 4; i++) {
                textViewArr2[i].setVisibility(View.GONE);
            }
        }
        // Every card starts hidden, and only options that pass the loop below are shown again.
        for (int i2 = 0; i2 < 4; i2++) {
            materialCardViewArr[i2].setVisibility(View.GONE);
        }
        // At most four options are used and any extra ones are ignored. An option with empty text
        // keeps its card hidden, so the options ["x", "", "y"] show cards A and C.
        for (int i3 = 0; i3 < confirmOptionList.size() && i3 < 4; i3++) {
            ConfirmOption confirmOption = confirmOptionList.get(i3);
            String text = confirmOption.getText();
            if (StringUtils.isNotEmpty(text)) {
                textViewArr[i3].setText(text);
                materialCardViewArr[i3].setVisibility(View.VISIBLE);
                materialCardViewArr[i3].setOnClickListener(new ConfirmOptionClickListener(microLecturePracticeActivity, imageViewArr, i3, confirmOption, this.lectureId, this.source, textViewArr, dialog));
            }
        }
        dialog.setOnDismissListener(new DismissListener(microLecturePracticeActivity, 3));
        // The dialog is built before this check. If the activity is finishing, the dialog is never
        // shown and the flag is left untouched.
        if (microLecturePracticeActivity.isFinishing()) {
            return;
        }
        microLecturePracticeActivity.isQuestionDialogShowing = true;
        dialog.show();
        // Posting to the decor view runs UiActionRunnable later on the UI thread, after show() has
        // returned, and hands it the card array.
        dialog.getWindow().getDecorView().post(new UiActionRunnable(13, microLecturePracticeActivity, materialCardViewArr));
    }
}
