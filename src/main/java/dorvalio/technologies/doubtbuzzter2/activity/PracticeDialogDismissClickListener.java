/*
 * On a tap, pauses the given Lottie animation and then dismisses the practice screen's
 * matchHintDialog; index 0 and every other index do the same.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public final class PracticeDialogDismissClickListener implements View.OnClickListener {
    public final int index;
    public final PracticeProblemsActivity activity;
    public final LottieAnimationView lottieView;

    /**
     * matchHintDialog is read from the activity at click time, not captured here, so it must be
     * set before any tap arrives.
     */
    public PracticeDialogDismissClickListener(PracticeProblemsActivity practiceProblemsActivity, LottieAnimationView lottieAnimationView, int i) {
        this.index = i;
        this.activity = practiceProblemsActivity;
        this.lottieView = lottieAnimationView;
    }

    @Override
    public final void onClick(View view) {
        LottieAnimationView lottieAnimationView = this.lottieView;
        PracticeProblemsActivity practiceProblemsActivity = this.activity;
        switch (this.index) {
            case 0:
                int i = PracticeProblemsActivity.DEFAULT_INDEX;
                lottieAnimationView.pauseAnimation();
                practiceProblemsActivity.matchHintDialog.dismiss();
                return;
            default:
                int i2 = PracticeProblemsActivity.DEFAULT_INDEX;
                lottieAnimationView.pauseAnimation();
                practiceProblemsActivity.matchHintDialog.dismiss();
                return;
        }
    }
}
