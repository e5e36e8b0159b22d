/*
 * Runs after the notes script has been evaluated in the dialog's WebView, and switches the dialog
 * from its loading views to the web content. It hides the loading views, sets state to 3, resizes
 * the window and fades the content in. It then passes the dialog and the new height to a
 * WebViewLayoutListener.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;

public final class ExpandDialogCallback implements ValueCallback {
    public final NotesWebViewClient client;

    public ExpandDialogCallback(final NotesWebViewClient webViewClient) {
        this.client = webViewClient;
    }

    @Override
    public final void onReceiveValue(Object result) {
        final DoubtResultDialog dialog = client.dialog;
        dialog.webView.setVisibility(View.VISIBLE);
        Log.d("expandDialogAfterWebViewLoad", "expandDialogAfterWebViewLoad: ");
        dialog.resultLayout.setVisibility(View.GONE);
        dialog.messageSwitcher.setVisibility(View.GONE);
        dialog.loadingAnimation.setVisibility(View.GONE);
        dialog.loadingAnimation.cancelAnimation();
        dialog.state = 3;
        // Taps outside no longer close the dialog, while setCancelable(true) still lets the back
        // key cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        // Resize dialog to 30% of screen height
        final int middleHeight = (int) (dialog.getContext().getResources().getDisplayMetrics().heightPixels * 0.3f);
        // On a 2000px-tall screen the window becomes 600px high. The resize is skipped when there
        // is no window or its decor view is not attached.
        final Window window = dialog.getWindow();
        if (window != null) {
            final View decorView = window.getDecorView();
            if (decorView != null && decorView.isAttachedToWindow()) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, middleHeight);
            }
        }

        // Animate rootLayout
        dialog.rootLayout.setAlpha(0f);
        // rootLayout starts transparent and 30px lower, then slides up and fades in over 300 ms.
        dialog.rootLayout.setTranslationY(30f);
        dialog.rootLayout.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // Continue once rootLayout has been laid out
        dialog.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new WebViewLayoutListener(dialog, middleHeight));
    }
}
