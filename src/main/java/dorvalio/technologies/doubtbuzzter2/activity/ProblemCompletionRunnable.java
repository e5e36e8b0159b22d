/*
 * Deferred step that shows a how-to video at a given index and sets its button label from a string
 * resource. It then saves the value 1 under the given tag. Mode 0 expects a MockQuestionFInal
 * owner and any other mode a PracticeProblemsActivity, so a mismatched owner fails the cast.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

public final class ProblemCompletionRunnable implements Runnable {
    public final int mode;
    public final BasePopUpActivity owner;
    public final int index;
    public final int messageResId;
    public final String tag;

    public ProblemCompletionRunnable(BasePopUpActivity owner, int index, int messageResId, String tag, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
        this.messageResId = messageResId;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MockQuestionFInal mockActivity = (MockQuestionFInal) owner;
                mockActivity.howToView.showVideo(index, false);
                // messageResId must be a valid string resource, because getString resolves it
                // here.
                mockActivity.howToView.setButtonText(mockActivity.getString(messageResId));
                // Saving runs after the video and label are set. Both modes store 1 under the same
                // tag the caller passed.
                MyApplication.saveData(1, tag);
                break;
            default:
                PracticeProblemsActivity practiceActivity = (PracticeProblemsActivity) owner;
                practiceActivity.howToView.showVideo(index, false);
                practiceActivity.howToView.setButtonText(practiceActivity.getString(messageResId));
                MyApplication.saveData(1, tag);
                break;
        }
    }
}
