package webview.client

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

import J6.I_2
import J6.S_2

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

/**
 * One client serves several screens, and kind picks the branch in every callback. Each branch
 * casts host to a different type, so kind and host must match or a ClassCastException is thrown.
 */
class TaggedWebViewClient : WebViewClient {

    val host: Any
    // Selects which screen's behaviour this client applies
    val kind: Int

    constructor(host: Any, kind: Int) : super() {
        this.host = host
        this.kind = kind
    }

    /**
     * Every branch calls super first, then clears its own loading UI.
     */
    override fun onPageFinished(webview: WebView?, url: String?) {
        when(kind) {
            0 -> {
                super.onPageFinished(webview, url)
                val fragmentCurrent = (host as S_2)
                var spinner: Dialog?

                if (!fragmentCurrent.t) {
                    // The spinner is dismissed only when t is false, the same condition under
                    // which onPageStarted shows it.
                    spinner = fragmentCurrent.e
                    if (spinner != null) {
                        spinner.dismiss()
                    }
                }

                if (null != fragmentCurrent.g) {
                    fragmentCurrent.g.setBackgroundColor(Color.TRANSPARENT)
                }

                if (null != fragmentCurrent.d) {
                    fragmentCurrent.d.setVisibility(View.VISIBLE)
                }

                if (null != fragmentCurrent.f) {
                    fragmentCurrent.f.setVisibility(View.VISIBLE)
                }

                // H is set on every finished load, even when none of the views above are present.
                fragmentCurrent.H = true
            }

            1 -> {
                super.onPageFinished(webview, url)
                Log.d(
                    "WebviewDoubtChatScreen",
                    "onPageFinished Called"
                )
                // lastSyncTime is set in onPageStarted for this kind. A page that started at 10000
                // ms and finished at 13500 ms gives 3500 > 3000, so the toast is shown.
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
                // The loader fades out over 300 ms, and the end action runs only when the
                // animation finishes. Any failure here, including a wrong host cast, is printed
                // rather than thrown out of the callback.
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
                // pageLoaded is set before the dialog is dismissed and is reset to false in
                // onPageStarted, so it reflects only the current load.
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
                // This covers kind 4 and every value above it.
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

    override fun onPageStarted(webview: WebView?, url: String?, favIcon: Bitmap?) {
        when(kind) {
            0 -> {
                val instance = q6.v_2.a
                super.onPageStarted(webview, url, favIcon)
                val fragmentCurrent = (host as S_2)
                // This mirrors the dismiss condition in onPageFinished.
                if (!fragmentCurrent.t) {
                    val spinner = fragmentCurrent.e
                    if (spinner != null) {
                        spinner.show()
                    }
                }
            }
            1 -> {
                super.onPageStarted(webview, url, favIcon)
                (host as WebviewDoubtChatScreen).lastSyncTime = System.currentTimeMillis()
            }
            2 -> {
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
                    // A flag read by key allows the timeout dialog to be turned off without
                    // changing this code.
                    val shouldShowTimeoutDialog = wb.b_2.e().c("web_view_by_url_loading_timeout_dialog_enable");

                    // The timeout task is posted only when both conditions hold, delayed by
                    // loadingTimeout milliseconds. Every page start posts another one.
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

    override fun onReceivedError(
        webview: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Unlike onReceivedHttpError, no main-frame check is made here, so kind 2 shows a toast
        // for any failing request. Kinds 2 to 4 do not call super.
        when(kind) {
            2 -> {
                Toast.makeText(
                    host as MicrolecturePractiseWebViewActivity,
                    "Failed to load page",
                    Toast.LENGTH_SHORT
                ).show()
            }
            3 -> {
                WebViewByUrlActivity.logPageFailure(
                    host as WebViewByUrlActivity,
                    if (StringUtils.isNotEmpty(error.toString())) error.toString() else "",
                    "onReceivedError"
                )
            }
            // Kind 4 only checks the host type; nothing is reported.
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
                // Only main-frame failures are logged, for example "Server error: 404". A null
                // response gives "Server error: null".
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
        // Kinds 1 and 2 log an event and then cancel, which stops the load. Kind 3 only logs, and
        // kinds 4 and above do nothing here.
        when(kind) {
            0 -> {
                // super is called first and cancel is called again after it. The host then
                // receives a fixed code of -11 with no description or URL.
                super.onReceivedSslError(webView, sslErrorHandler, sslError)
                sslErrorHandler!!.cancel()
                val facebookError =
                    q6.p_2(null as String?, -11, null as String?)
                (host as S_2).e(facebookError)
            }
            1 -> {
                try {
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
                    MyApplication.logFirebaseBundleEvent("doubt_chat_ssl_error", bundle)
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
                    MyApplication.logFirebaseBundleEvent("web_view_page_ssl_error", bundle)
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
            }
        }
    }

    /**
     * Returning true tells WebView the app dealt with the dead renderer, so the app process is not
     * killed. The affected WebView must not be used afterwards.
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

    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        when(kind) {
            0 -> {
                val instance = q6.v_2.a
                val uri = Uri.parse(url)
                // "/dialog/x" and "/v2.3/dialog/x" match, but "/v2/dialog/x" does not, because the
                // version needs a dot.
                val isDialogPath = uri?.path != null && Pattern.matches("^/(v\\d+\\.\\d+/)??dialog/.*", uri.path)
                // handled is always false. Returning it lets the WebView load the URL itself.
                val handled = false
                val dialog = host as S_2
                // Redirects to the dialog's expected URL carry its result or error in the parameters
                if (Ae.n_2.a0(url, dialog.b, false)) {
                    val values = dialog.c(url)
                    // For each value the first non-null parameter wins: error, then error_type;
                    // error_msg, then error_message, then error_description.
                    var errorType = values.getString("error")
                    if (errorType == null) {
                        errorType = values.getString("error_type")
                    }
                    var errorMessage = values.getString("error_msg")
                    if (errorMessage == null) {
                        errorMessage = values.getString("error_message")
                    }
                    if (errorMessage == null) {
                        errorMessage = values.getString("error_description")
                    }
                    val errorCodeString = values.getString("error_code")
                    // -1 means no code. A non-numeric value such as "abc" stays -1, because the
                    // parse error is ignored.
                    var error_code = -1
                    if (errorCodeString != null && !I_2.z(errorCodeString)) {
                        try {
                            error_code = errorCodeString.toInt()
                        }
                        catch (e: NumberFormatException) {
                        }
                    }
                    // A redirect counts as success only when there is no error type, no message
                    // and no code.
                    if (I_2.z(errorType) && I_2.z(
                            errorMessage
                        )
                        && error_code == -1
                    ) {
                        // q is set before the result is delivered, so a repeated redirect cannot
                        // deliver it twice.
                        if (dialog.c != null && !dialog.q) {
                            dialog.q = true
                            dialog.c.a(values, null)
                            dialog.dismiss()
                        }
                    } else if (errorType != null && (errorType!!.equals("access_denied") || errorType!!.equals(
                            "OAuthAccessDeniedException"
                        ))
                    ) {
                        dialog.cancel()
                    } else if (error_code == 4201) {
                        dialog.cancel()
                    } else {
                        dialog.e(q6.x_2(q6.t_2(error_code, errorType, errorMessage), errorMessage))
                    }
                } else if (Ae.n_2.a0(url, "fbconnect://cancel", false)) {
                    dialog.cancel()
                } else if (isDialogPath || Ae.p_2.b0(url, "touch", false)) {
                    return handled
                } else {
                    // Any other URL is handed to an external app. If no app can open it, false
                    // lets the WebView load it instead.
                    try {
                        dialog.getContext().startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                    }
                    catch (e: ActivityNotFoundException) {
                        return handled
                    }
                    return true;
                }
                // Handled redirects return true so the WebView never navigates to them.
                return true;
            }
            else -> return super.shouldOverrideUrlLoading(webView, url)
        }
    }

    override fun onReceivedError(
        webView: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // For kind 0 this is reached through the default request-based overload, which forwards
        // only main-frame errors.
        when(kind) {
            0 -> {
                super.onReceivedError(webView, errorCode, description, failingUrl)
                val facebookError =
                    q6.p_2(description, errorCode, failingUrl)
                (host as S_2).e(facebookError)
            }
            else -> super.onReceivedError(webView, errorCode, description, failingUrl)
        }
    }
}
