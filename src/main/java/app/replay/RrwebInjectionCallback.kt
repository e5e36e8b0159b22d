package app.replay

import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * Receives the result of injecting the rrweb script into a WebView, logs it and
 * records in the [SessionState] whether the injection succeeded.
 */
private class RrwebInjectionCallback(
    val registry: WebViewRegistry,
    val sessionState: SessionState,
    val webView: WebView,
) : ValueCallback<String> {
    override fun onReceiveValue(result: String?) {
        // Only the exact string "true" counts as success; null or any other evaluation result
        // disables this WebView's session state.
        if (result == "true") {
            registry.logger.debugLazy { "[WebView] Injected rrweb script into ${webView.url}: $result" }
            sessionState.enabled = true
        } else {
            registry.logger.errorLazy { "[WebView] Failed to inject rrweb script into ${webView.url}: $result" }
            sessionState.enabled = false
        }
    }
}
