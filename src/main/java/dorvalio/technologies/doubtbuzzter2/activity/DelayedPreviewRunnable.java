/*
 * Deferred task for the mock question screen that opens the info dialog for a stored lecture and
 * content type and then marks the key as seen. It adds the key to the shared history list and
 * saves that whole list in preferences under the activity's test id.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import java.util.List;

public final class DelayedPreviewRunnable implements Runnable {
    public final MockQuestionFInal activity;
    public final String key;
    public final String lectureId;
    public final String contentType;
    public final int[] positions;
    public final int firstIndex;
    public final int secondIndex;
    public final List history;

    public DelayedPreviewRunnable(MockQuestionFInal activity, String key, String lectureId, String contentType, int[] position, int x1, int y1, List seen) {
        this.activity = activity;
        this.key = key;
        this.lectureId = lectureId;
        this.contentType = contentType;
        this.positions = position;
        this.firstIndex = x1;
        this.secondIndex = y1;
        this.history = seen;
    }

    /**
     * All arguments were captured at construction, so the dialog shows the state as it was when
     * the task was scheduled, not when it runs.
     */
    @Override
    public final void run() {
        ActivityCountDownTimer timer = MockQuestionFInal.countDownTimer;
        MockQuestionFInal context = this.activity;
        String str = "case study open  ->  key check " + this.key;
        Log.d("LAFragmenet", str);
        context.showInfoDialog(this.lectureId, this.contentType, this.positions, this.firstIndex, this.secondIndex);
        List history = this.history;
        // The key is recorded only after the dialog has been asked to show. Saving the whole list
        // under testId replaces what was stored before for that test.
        history.add(this.key);
        MyApplication.saveListToPrefs(context.testId, history);
    }
}
