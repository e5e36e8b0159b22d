/*
 * Click listener whose action is picked by the mode fixed at construction. Modes 0, 1 and 2 only
 * read a constant into a local. Every other mode dismisses the static MicrophonePopup.dialog and
 * then clears that shared reference.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.customView.CustomStepView;
import dorvalio.technologies.doubtbuzzter2.customView.MicrophonePopup;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int mode;

    public MultiActionClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                int defaultPosition = MicrolectureDetailActivity.DEFAULT_POSITION;
                break;
            case 1:
                int unsetValue = TestSeriesAnalysisActivity.UNSET_VALUE;
                break;
            case 2:
                int defaultState = CustomStepView.DEFAULT_STATE;
                break;
            default:
                // MicrophonePopup.dialog must be non-null when this runs, since dismiss is called
                // on it directly. Setting it to null afterwards means a second click in this mode
                // throws.
                MicrophonePopup.dialog.dismiss();
                MicrophonePopup.dialog = null;
                break;
        }
    }
}
