/*
 * Serves several WebView screens from one client: each callback branches on kind and casts host to
 * the matching activity, so host and kind must agree or the cast throws. Kind 1 measures load time
 * on the doubt chat screen. Kinds 2, 3 and the rest show loadingAnimation and hide the web view
 * when a page starts, then fade the animation out over 300 ms when it finishes. Kind 3 also tracks
 * pageLoaded, may post a timeout task and reports errors through logPageFailure, while kinds
 * without a branch fall back to WebViewClient defaults.
 */
package webview.client

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.R
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen
import dorvalio.technologies.doubtbuzzter2.activity.web_view.ActionRunnable
import dorvalio.technologies.doubtbuzzter2.activity.web_view.MicrolecturePractiseWebViewActivity
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewByUrlActivity
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewNeetWeakTopicSelectionActivity
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewUpdateTask

import java.util.regex.Pattern

import org.apache.commons.lang3.StringUtils

class TaggedWebViewClient : WebViewClient {

    /**
     * Activity the callbacks update; every use casts it to the type that kind selects.
     */
    val host: Any
    // Selects which screen's behaviour this client applies
    val kind: Int

    constructor(host: Any, kind: Int) : super() {
        this.host = host
        this.kind = kind
    }

    /**
     * Each branch calls super first; the non-chat kinds then fade loadingAnimation to alpha 0 over
     * 300 ms and pass this client plus a small code to the end-action task.
     */
    override fun onPageFinished(webview: WebView?, url: String?) {
        when(kind) {
            1 -> {
                super.onPageFinished(webview, url)
                Log.d(
                    "WebviewDoubtChatScreen",
                    "onPageFinished Called"
                )
                // lastSyncTime is stamped in onPageStarted for kind 1, so this measures load time:
                // a start at 10000 ms and a finish at 13500 ms gives 3500 > 3000 and shows the
                // slow-connection toast, while exactly 3000 ms shows nothing.
                if (System.currentTimeMillis() - (host as WebviewDoubtChatScreen).lastSyncTime > 3000) {
                    Toast.makeText(
                        host as WebviewDoubtChatScreen,
                        R.string.Slow_Internet_Connection,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            2 -> {
                super.onPageFinished(webview, url)
                // Exceptions, including a ClassCastException from a mismatched host, are printed
                // and not rethrown, so the page still finishes, just without the fade.
                try {
                    (host as MicrolecturePractiseWebViewActivity).loadingAnimation.animate().alpha(
                        0.0f
                    ).setDuration(300L)
                        .withEndAction(ActionRunnable(this, 1)).start()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            3 -> {
                super.onPageFinished(webview, url)
                // pageLoaded becomes true here and false again in onPageStarted, so it tells
                // whether the most recent load has finished; dismissSecondaryDialog runs before
                // the fade starts.
                try {
                    (host as WebViewByUrlActivity).pageLoaded = true
                    (host as WebViewByUrlActivity).dismissSecondaryDialog()
                    (host as WebViewByUrlActivity).loadingAnimation.animate().alpha(
                        0.0f
                    ).setDuration(300L)
                        .withEndAction(WebViewUpdateTask(this, 0)).start()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            else -> {
                // Any kind other than 1 to 3 lands here, so host must be a
                // WebViewNeetWeakTopicSelectionActivity.
                super.onPageFinished(webview, url)
                try {
                    (host as WebViewNeetWeakTopicSelectionActivity).loadingAnimation.animate().alpha(
                        0.0f
                    ).setDuration(300L)
                        .withEndAction(ActionRunnable(this, 2)).start()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Kind 1 only stamps the start time that onPageFinished reads; the other branches show the
     * loading animation and set the web view to GONE.
     */
    override fun onPageStarted(webview: WebView?, url: String?, favIcon: Bitmap?) {
        when(kind) {
            1 -> {
                super.onPageStarted(webview, url, favIcon)
                (host as WebviewDoubtChatScreen).lastSyncTime = System.currentTimeMillis()
            }
            2 -> {
                // This branch has no try, so an exception here, such as a failed cast, leaves the
                // callback.
                super.onPageStarted(webview, url, favIcon)
                (host as MicrolecturePractiseWebViewActivity).loadingAnimation.setVisibility(View.VISIBLE);
                (host as MicrolecturePractiseWebViewActivity).webView.setVisibility(View.GONE);
            }
            3 -> {
                super.onPageStarted(webview, url, favIcon)
                try {
                    (host as WebViewByUrlActivity).pageLoaded = false
                    (host as WebViewByUrlActivity).loadingAnimation.setVisibility(View.VISIBLE)
                    (host as WebViewByUrlActivity).webView.setVisibility(View.GONE)
                    // Read on every page start, so a newly activated Remote Config value takes
                    // effect on the next load.
                    val shouldShowTimeoutDialog = FirebaseRemoteConfig.getInstance().getBoolean("web_view_by_url_loading_timeout_dialog_enable");

                    // The task is posted only if the host allows orientation and the flag is on,
                    // delayed by loadingTimeout milliseconds; it is posted before the page
                    // finishes, so it may run when pageLoaded is already true.
                    if ((host as WebViewByUrlActivity).allowOrientation && shouldShowTimeoutDialog) {
                        (host as WebViewByUrlActivity).handler.postDelayed(WebViewUpdateTask(this,1), (host as WebViewByUrlActivity).loadingTimeout);
                    }
                } catch (exception: java.lang.Exception) {
                    exception.printStackTrace()
                }
            }
            else -> {
                super.onPageStarted(webview, url, favIcon)
                try {
                    (host as WebViewNeetWeakTopicSelectionActivity).loadingAnimation.setVisibility(
                        View.VISIBLE
                    )
                    (host as WebViewNeetWeakTopicSelectionActivity).webView.setVisibility(View.GONE)
                } catch (exception2: java.lang.Exception) {
                    exception2.printStackTrace()
                }
            }
        }
    }

    /**
     * This overload fires for subresources as well as the main frame, so kind 2 can toast and kind
     * 3 can log for a failed image or script; kinds without a branch use the default.
     */
    override fun onReceivedError(
        webview: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        when(kind) {
            2 -> {
                Toast.makeText(
                    host as MicrolecturePractiseWebViewActivity,
                    "Failed to load page",
                    Toast.LENGTH_SHORT
                ).show()
            }
            3 -> {
                // A null error still yields the string "null" through Kotlin's toString, so the
                // empty-string fallback applies only when toString returns an empty string.
                WebViewByUrlActivity.logPageFailure(
                    host as WebViewByUrlActivity,
                    if (StringUtils.isNotEmpty(error.toString())) error.toString() else "",
                    "onReceivedError"
                )
            }
            4 -> {
                (host as WebViewNeetWeakTopicSelectionActivity)
            }
            else -> {
                super.onReceivedError(webview, request, error)
            }
        }
    }

    override fun onReceivedHttpError(
        webView: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        when(kind) {
            3 -> {
                // Only main-frame failures are logged, so a failing subresource is not reported; a
                // 404 gives "Server error: 404", and a null response gives "Server error: null".
                if (request?.isForMainFrame == true) {
                    WebViewByUrlActivity.logPageFailure(
                        host as WebViewByUrlActivity,
                        "Server error: " + errorResponse?.statusCode,
                        "onReceivedHttpError"
                    )
                }
            }
            4 -> {
                if (request?.isForMainFrame == true) {
                    (host as WebViewNeetWeakTopicSelectionActivity)
                }
            }
            else -> super.onReceivedHttpError(webView, request, errorResponse)
        }
    }

    override fun onReceivedSslError(
        webView: WebView?,
        sslErrorHandler: SslErrorHandler?,
        sslError: SslError?
    ) {
        // Kinds 1 and 2 log an event and then cancel, which stops the load. Kind 3 logs and then
        // cancels, and other kinds use the default handling.
        when(kind) {
            1 -> {
                try {
                    // The event carries the SslError's text and the host's app version; the event
                    // name differs by kind, so the chat and practice screens are counted apart.
                    val bundle = Bundle()
                    bundle.putString(
                        "error", if (StringUtils.isNotEmpty(
                                sslError.toString()
                            )
                        ) sslError.toString() else ""
                    )
                    bundle.putString(
                        "app_version",
                        MyApplication.getAppVersionName(host as WebviewDoubtChatScreen)
                    )
                    MyApplication.logFirebaseEventWithBundle("doubt_chat_ssl_error", bundle)
                    // cancel is the last step in the try, so it is skipped if building or logging
                    // the event throws.
                    sslErrorHandler!!.cancel()
                } catch (e: Exception) {
                }
            }
            2 -> {
                try {
                    val bundle = Bundle()
                    bundle.putString(
                        "error", if (StringUtils.isNotEmpty(sslError.toString())) sslError.toString() else ""
                    )
                    bundle.putString(
                        "app_version", MyApplication.getAppVersionName(host as MicrolecturePractiseWebViewActivity)
                    )
                    MyApplication.logFirebaseEventWithBundle("web_view_page_ssl_error", bundle)
                    sslErrorHandler!!.cancel()
                } catch (e: Exception) {
                }
            }
            3 -> {
                try {
                    WebViewByUrlActivity.logPageFailure(
                        host as WebViewByUrlActivity,
                        if (StringUtils.isNotEmpty(sslError.toString())) sslError.toString() else "",
                        "onReceivedSslError"
                    )
                } catch (e: Exception) {
                }
                // Unlike kinds 1 and 2, cancel sits outside the try, so it still runs when logging
                // throws; ?. skips it for a null handler.
                sslErrorHandler?.cancel()
            }
            else -> super.onReceivedSslError(webView, sslErrorHandler, sslError)
        }
    }

    /**
     * Returning true tells WebView the host has handled the dead renderer, so the app process
     * keeps running; other kinds return the default result.
     */
    override fun onRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        when(kind) {
            3 -> {
                WebViewByUrlActivity.logPageFailure(host as WebViewByUrlActivity, "Web page crashed", "onRenderProcessGone")
                return true
            }
            4 -> {
                (host as WebViewNeetWeakTopicSelectionActivity)
                return true
            }
            else -> return super.onRenderProcessGone(webView, detail)
        }
    }

    private fun handleSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {

    }

    /**
     * The when holds only else, so every kind gets the default decision for this deprecated String
     * overload.
     */
    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        when(kind) {
            else -> return super.shouldOverrideUrlLoading(webView, url)
        }
    }

    /**
     * Deprecated code-based error callback; every kind passes straight to the default.
     */
    override fun onReceivedError(
        webView: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        when(kind) {
            else -> super.onReceivedError(webView, errorCode, description, failingUrl)
        }
    }
}
