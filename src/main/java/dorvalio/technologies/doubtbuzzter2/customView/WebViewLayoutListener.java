/*
 * One-shot layout listener for the result dialog. Once the root has laid out in state 3, it
 * measures the root's natural height at full screen width. It then schedules
 * ExpandAnimationRunnable one second later on the main looper, capped at 80% of screen height.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public final class WebViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int startHeight;

    public WebViewLayoutListener(DoubtResultDialog dialog, int startHeight) {
        this.dialog = dialog;
        this.startHeight = startHeight;
    }

    public final DoubtResultDialog dialog;

    @Override
    public final void onGlobalLayout() {
        DoubtResultDialog dialog = this.dialog;
        // Removed first so it fires only once, even when the state check below returns early.
        dialog.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (dialog.state != 3) return;

        dialog.rootLayout.measure(
                View.MeasureSpec.makeMeasureSpec(dialog.getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );

        int measuredHeight = dialog.rootLayout.getMeasuredHeight();
        // For example, a 1920 px tall screen caps the height at 1536.
        int maxHeight = (int) (dialog.getContext().getResources().getDisplayMetrics().heightPixels * 0.8f);
        Log.d("expandDialogAfterWebViewLoad", "Measured height: " + measuredHeight);

        new Handler(Looper.getMainLooper()).postDelayed(new ExpandAnimationRunnable(this, startHeight, measuredHeight, maxHeight), 1000L);

    }

}
