/*
 * Hides hideView with its translation reset, then shows showView offset by slideDistance and
 * animates it back to 0 over 100 ms.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.view.View;

public final class ViewSwapRunnable implements Runnable {
    public final View hideView;
    public final View showView;
    public final float slideDistance;

    public ViewSwapRunnable(View view, View view2, float f) {
        this.hideView = view;
        this.showView = view2;
        this.slideDistance = f;
    }

    @Override
    public final void run() {
        View it = this.hideView;
        it.setVisibility(View.GONE);
        it.setTranslationX(0.0f);
        View viewObj = this.showView;
        viewObj.setTranslationX(this.slideDistance);
        viewObj.setVisibility(View.VISIBLE);
        viewObj.animate().translationX(0.0f).setDuration(100).start();
    }
}
