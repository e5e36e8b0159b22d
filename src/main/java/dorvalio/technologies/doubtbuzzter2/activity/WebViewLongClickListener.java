/*
 * Long-click listener that returns true in every mode. Returning true marks the long press as
 * consumed, so the view's default long-press handling, such as a context menu, does not run. The
 * mode only decides which constant is read before returning.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.web_view.MicrolecturePractiseWebViewActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewByUrlActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewNeetWeakTopicSelectionActivity;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtResultDialog;

public final class WebViewLongClickListener implements View.OnLongClickListener {
    public final int mode;

    public WebViewLongClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Every branch returns true; changing one to false would let that view's default
        // long-press behaviour run again.
        switch (mode) {
            case 0:
                int initialState = WebviewDoubtChatScreen.INITIAL_STATE;
                return true;
            case 1:
                int defaultIndex = MicrolecturePractiseWebViewActivity.DEFAULT_INDEX;
                return true;
            case 2:
                int defaultFlags = WebViewByUrlActivity.DEFAULT_FLAGS;
                return true;
            case 3:
                int defaultFlag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
                return true;
            default:
                int defaultMode = DoubtResultDialog.DEFAULT_MODE;
                return true;
        }
    }
}
