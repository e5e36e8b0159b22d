/*
 * Reacts to a dialog closing, and the index picks both the action and the type the stored target
 * is cast to. Index 0 opens the test attempt, 1 cancels a countdown timer, 2 stops speech
 * listening and clears its hint, and any other value sets isQuestionDialogShowing to false. If the
 * target's type does not match its index, the cast fails with a ClassCastException.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.DialogInterface;
import android.os.CountDownTimer;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int index;
    public final Object target;

    public DismissListener(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Object obj = this.target;
        switch (this.index) {
            case 0:
                int i = ActivityTestIntro.DEFAULT_POSITION;
                ((ActivityTestIntro) obj).openTestAttempt();
                return;
            case 1:
                CountDownTimer countDownTimer = (CountDownTimer) obj;
                // A null timer is allowed and simply ignored, and an exception from cancel is only
                // printed.
                if (countDownTimer != null) {
                    try {
                        countDownTimer.cancel();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                GlobalSearchActivity globalSearchActivity = (GlobalSearchActivity) obj;
                globalSearchActivity.speechRecognizer.stopListening();
                globalSearchActivity.listeningHintText.setText("");
                return;
            default:
                ((MicroLecturePracticeActivity) obj).isQuestionDialogShowing = false;
                return;
        }
    }
}
