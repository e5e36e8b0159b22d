/*
 * Posted as a Runnable, it evaluates a script in the interface's WebView, which must happen on the
 * UI thread. Both branch values do the same, and the null callback discards the script's result.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

public final class JavascriptEvalRunnable implements Runnable {
    public final int branch;
    public final WebviewByUrlInterface webInterface;
    public final String script;

    public JavascriptEvalRunnable(WebviewByUrlInterface mainWebInterface, String script, int branch) {
        this.branch = branch;
        this.webInterface = mainWebInterface;
        this.script = script;
    }

    @Override
    public final void run() {
        switch (this.branch) {
            case 0:
                this.webInterface.webView.evaluateJavascript(this.script, null);
                return;
            default:
                this.webInterface.webView.evaluateJavascript(this.script, null);
                return;
        }
    }
}
