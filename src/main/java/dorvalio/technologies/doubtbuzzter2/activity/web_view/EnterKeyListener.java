/*
 * Key listener that forwards the Enter key to the weak-topic page by posting a kind-1
 * WebViewRunnable to the UI thread.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import android.view.KeyEvent;
import android.view.View;

import java.util.Objects;

public final class EnterKeyListener implements View.OnKeyListener {
    public final WebViewNeetWeakTopicSelectionActivity activity;

    public EnterKeyListener(WebViewNeetWeakTopicSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int flag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
        Objects.requireNonNull(activity);
        // Only the key-down event counts, so one press fires once. Returning true consumes it, and
        // other keys return false for normal handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER) {
            activity.runOnUiThread(new WebViewRunnable(activity, 1));
            return true;
        }
        return false;
    }
}
