/*
 * UI-thread task for the weak-topic screen: kind 0 runs handleBackPress, and any other kind calls
 * the page's onKeyboardEnterPressed.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

public final class WebViewRunnable implements Runnable {
    public final int kind;
    public final WebViewNeetWeakTopicSelectionActivity activity;

    public WebViewRunnable(WebViewNeetWeakTopicSelectionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                int flag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
                activity.handleBackPress();
                return;
            default:
                // The && guard turns the call into a no-op when the page defines no such function.
                activity.webView.evaluateJavascript("window.onKeyboardEnterPressed && window.onKeyboardEnterPressed();", null);
        }
    }
}
