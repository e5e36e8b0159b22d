/*
 * LiveData observer that reacts to connectivity booleans for two web view screens: kind 0 serves
 * WebViewByUrlActivity and any other kind serves WebViewNeetWeakTopicSelectionActivity. On a
 * change it shows a snackbar and calls the page's networkStatusChanged, but only when the state
 * differs from the one recorded in the connectionConnected and connectionDisconnected flags in
 * MyApplication. This observer always writes those two flags as opposites, so repeated true or
 * false values do nothing after the first.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import androidx.lifecycle.Observer;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import java.util.Objects;

public final class NetworkStatusObserver implements Observer {
    public final int kind;
    public final BasePopUpActivity activity;

    public NetworkStatusObserver(int kind, BasePopUpActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object object) {
        Boolean bool = (Boolean) object;
        switch (this.kind) {
            case 0:
                final WebViewByUrlActivity webViewByUrlActivity = (WebViewByUrlActivity) activity;
                Objects.requireNonNull(webViewByUrlActivity);
                try {
                    if (bool) {
                        // Example: after a disconnect the flags read connected=false and
                        // disconnected=true. A true value passes this check, shows the short info
                        // snackbar, flips both flags and sends networkStatusChanged(true). A
                        // second true then sees connected=true and does nothing.
                        if (!MyApplication.getBoolean("connectionConnected")) {
                            AppUtils.showInfoSnackbarShort(webViewByUrlActivity.relativeLayout, webViewByUrlActivity.getString(2132017337));
                            MyApplication.saveData(true, "connectionConnected");
                            MyApplication.saveData(false, "connectionDisconnected");
                            webViewByUrlActivity.webView.evaluateJavascript("javascript:networkStatusChanged(true);", null);
                        }
                    } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                        AppUtils.showErrorSnackbarLong(webViewByUrlActivity.relativeLayout, webViewByUrlActivity.getString(2132017379));
                        MyApplication.saveData(false, "connectionConnected");
                        MyApplication.saveData(true, "connectionDisconnected");
                        webViewByUrlActivity.webView.evaluateJavascript("javascript:networkStatusChanged(false);", null);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // Same logic as kind 0, anchored to container instead of relativeLayout. The flags
                // are app-wide, so a change already recorded while the other screen was observing
                // is not announced again here.
                final WebViewNeetWeakTopicSelectionActivity webViewNeetWeakTopicSelectionActivity = (WebViewNeetWeakTopicSelectionActivity) activity;
                Objects.requireNonNull(webViewNeetWeakTopicSelectionActivity);
                try {
                    if (bool) {
                        if (!MyApplication.getBoolean("connectionConnected")) {
                            AppUtils.showInfoSnackbarShort(webViewNeetWeakTopicSelectionActivity.container, webViewNeetWeakTopicSelectionActivity.getString(2132017337));
                            MyApplication.saveData(true, "connectionConnected");
                            MyApplication.saveData(false, "connectionDisconnected");
                            webViewNeetWeakTopicSelectionActivity.webView.evaluateJavascript("javascript:networkStatusChanged(true);", null);
                        }
                    } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                        AppUtils.showErrorSnackbarLong(webViewNeetWeakTopicSelectionActivity.container, webViewNeetWeakTopicSelectionActivity.getString(2132017379));
                        MyApplication.saveData(false, "connectionConnected");
                        MyApplication.saveData(true, "connectionDisconnected");
                        webViewNeetWeakTopicSelectionActivity.webView.evaluateJavascript("javascript:networkStatusChanged(false);", null);
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
