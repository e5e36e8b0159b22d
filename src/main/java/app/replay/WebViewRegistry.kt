/*
 * Prepares a WebView for replay capture and returns a new SessionState for it. An attached WebView
 * gets JavaScript enabled, a bridge interface named "AmplitudeNativeSessionReplay" and a listener
 * created with mode 1. A detached WebView gets a listener created with mode 0, has that interface
 * removed, and has any state stored under its tag dropped, with the session marked disabled.
 */
package app.replay

import Ce.v0_2
import android.content.Context
import android.webkit.WebView

/**
 * Tracks WebViews and manages their replay recording state.
 * Each WebView gets its own independent per-webview session data.
 */
class WebViewRegistry(
    val sessionManager: v0_2,
    val logger: DelegatingLogger,
    context: Context,
) {
    /**
     * Session states keyed by view tag; attachWebView only removes entries here, never adds them.
     */
    private val viewStates = mutableMapOf<Int, SessionState>()

    // Initialized on first access
    private val lazyContext: Lazy<LogWorker> = lazy {
        // Built on first access of lazyContext, not when the registry is constructed.
        LogWorker(context, R.raw.amp_rrweb_S)
    }

    fun attachWebView(webview: WebView, viewTag: Int): SessionState {
        val sessionState = SessionState()
        val nodeToRefId = mutableMapOf<Int, Int>()
        val jsNumericId = mutableMapOf<Int, Int>()

        if (webview.isAttachedToWindow) {
            logger.debugLazy {
                "[WebView] WebView (${webview.hashCode()}) is currently attached to the window. " +
                    "Initializing session replay."
            }
            webview.settings.javaScriptEnabled = true
            webview.addJavascriptInterface(
                ReplayEventBridge(sessionState, v0_2(this), logger),
                "AmplitudeNativeSessionReplay",
            )
        } else {
            // The last argument, 0, distinguishes this listener from the one registered for
            // attached WebViews below.
            webview.addOnAttachStateChangeListener(
                ReplayAttachListener(viewTag, webview, webview, sessionState, this, 0),
            )
        }

        // Attachment is checked again here, so each path performs its second step for the same
        // attach state as the first check, unless that state changes between the two checks.
        if (!webview.isAttachedToWindow) {
            logger.debugLazy {
                "[WebView] WebView (${webview.hashCode()}) is not attached to the window. " +
                    "Skipping initialization."
            }
            webview.removeJavascriptInterface("AmplitudeNativeSessionReplay")
            viewStates.remove(viewTag)
            sessionState.enabled = false
        } else {
            webview.addOnAttachStateChangeListener(
                ReplayAttachListener(viewTag, webview, webview, sessionState, this, 1),
            )
        }

        return sessionState
    }
}
