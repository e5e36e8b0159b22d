/*
 * Wraps a JavaScript string so it can be handed to runOnUiThread and evaluated later in the
 * owner's WebView with no result callback, since WebView calls must run on the UI thread.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view.interfaces;

public final  class JsEvaluationTask implements Runnable {

    public final WebViewNeetWeakTopicSelectionInterface owner;
    public final String script;
    public final int mode;

    public JsEvaluationTask(WebViewNeetWeakTopicSelectionInterface owner, String script, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.script = script;
    }

    @Override
    public final void run() {
        // Every mode value gives the same call.
        switch (mode) {
            case 0:
                owner.webView.evaluateJavascript(script,null);
                break;
            case 1:
                owner.webView.evaluateJavascript(script, null);
                break;
            default:
                owner.webView.evaluateJavascript(script, null);
        }
    }
}
