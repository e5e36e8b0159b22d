/*
 * Links a WebView's JavaScript bridge to view attach and detach: an instance in mode 0 installs
 * the bridge when the watched view attaches, and an instance in any other mode removes it on
 * detach. Both paths unregister the listener before acting, so each instance acts at most once.
 * Removal also drops the view's entry from the registry's viewStates map and turns the shared
 * SessionState off.
 */
package app.replay;

import android.view.View;
import android.webkit.WebView;

import common.RegistryEventHandler;

public final class ReplayAttachListener implements View.OnAttachStateChangeListener {

    public final int mode;

    /**
     * View the listener is registered on; it may differ from webView, which receives the bridge.
     */
    public final WebView attachedView;

    public final WebViewRegistry registry;

    public final WebView webView;

    public final SessionState sessionState;

    public final int viewId;

    public ReplayAttachListener(int viewId, WebView attachedView, WebView webView, SessionState sessionState, WebViewRegistry registry, int mode) {
        this.mode = mode;
        this.attachedView = attachedView;
        this.registry = registry;
        this.webView = webView;
        this.sessionState = sessionState;
        this.viewId = viewId;
    }

    private final void attachHook(View v) {
    }

    private final void detachHook(View v) {
    }

    // Mode 0 installs the JavaScript bridge on attach; any other mode removes it on detach.
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View v) {
        switch (this.mode) {
            case 0:
                this.attachedView.removeOnAttachStateChangeListener(this);
                WebViewRegistry webViewRegistry = this.registry;
                DelegatingLogger logger = webViewRegistry.logger;
                int id = this.viewId;
                WebView targetView = this.webView;
                logger.debugLazy(new WebViewJsInterfaceLog(targetView, id, 0));
                // JavaScript must be enabled for the page to reach the bridge object added next.
                targetView.getSettings().setJavaScriptEnabled(true);
                RegistryEventHandler eventHandler = new RegistryEventHandler(webViewRegistry);
                // The bridge shares sessionState with the removal path and forwards events to the
                // registry through a RegistryEventHandler.
                targetView.addJavascriptInterface(new ReplayEventBridge(this.sessionState, eventHandler, webViewRegistry.logger), "AmplitudeNativeSessionReplay");
                return;
            default:
                return;
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        switch (this.mode) {
            case 0:
                break;
            default:
                this.attachedView.removeOnAttachStateChangeListener(this);
                WebViewRegistry webViewRegistry = this.registry;
                WebView targetView = this.webView;
                int id = this.viewId;
                webViewRegistry.logger.debugLazy(new WebViewJsInterfaceLog(targetView, id, 1));
                // The bridge name must match the one used on attach, or the interface stays
                // registered.
                targetView.removeJavascriptInterface("AmplitudeNativeSessionReplay");
                webViewRegistry.viewStates.remove(Integer.valueOf(id));
                this.sessionState.enabled = false;
                break;
        }
    }
}
