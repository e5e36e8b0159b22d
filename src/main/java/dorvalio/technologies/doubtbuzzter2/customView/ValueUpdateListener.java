/*
 * Applies a ValueAnimator's integer values to one of three targets, chosen by mode. Mode 0 sets a
 * RecyclerView row's layout height, mode 1 sets a DoubtResultDialog window's height, and any other
 * value fades a DrawingView's paints. The target is stored as a KeyEvent.Callback and cast for
 * each mode, so every mode must be paired with the matching target type or the cast throws
 * ClassCastException.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.animation.ValueAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public ValueUpdateListener(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.target = callback;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        KeyEvent.Callback callback = this.target;
        switch (mode) {
            case 0:
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                View view = (View) callback;
                // The cast to RecyclerView.LayoutParams requires the view to be a direct child of
                // a RecyclerView.
                ViewGroup.MarginLayoutParams marginLayoutParams = (androidx.recyclerview.widget.RecyclerView.LayoutParams) view.getLayoutParams();
                marginLayoutParams.height = intValue;
                view.setLayoutParams(marginLayoutParams);
                return;
            case 1:
                DoubtResultDialog doubtResultDialog = (DoubtResultDialog) callback;
                doubtResultDialog.getClass();
                int intValue2 = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                Window window = doubtResultDialog.getWindow();
                // Resizes only while the window exists and its decor view is attached; otherwise
                // that frame is skipped. Width stays MATCH_PARENT (-1).
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null && decorView.isAttachedToWindow()) {
                        window.setLayout(-1, intValue2);
                        return;
                    }
                    return;
                }
                return;
            default:
                DrawingView drawingView = (DrawingView) callback;
                int i = DrawingView.STATE_IDLE;
                drawingView.getClass();
                int intValue3 = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                drawingView.strokePaint.setAlpha(intValue3);
                drawingView.gradientPaint.setAlpha(intValue3);
                // The blur paint takes half the animated value: at 200 it gets 100.
                drawingView.blurPaint.setAlpha(intValue3 / 2);
                drawingView.invalidate();
                // Once the fade reaches 0, the drawn path is cleared and the alphas go back to
                // 255, 255 and 120, so the next stroke draws at full strength.
                if (intValue3 == 0) {
                    drawingView.path.reset();
                    drawingView.strokePaint.setAlpha(255);
                    drawingView.gradientPaint.setAlpha(255);
                    drawingView.blurPaint.setAlpha(120);
                    drawingView.invalidate();
                    return;
                }
                return;
        }
    }
}
