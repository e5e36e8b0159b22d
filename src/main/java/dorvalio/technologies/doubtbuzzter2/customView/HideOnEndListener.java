package dorvalio.technologies.doubtbuzzter2.customView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends a row's collapse in DoubtStatusPanel (ExpandCollapseListener, kind 10): once its height has
 * animated to 0 the row is hidden, so the expand animation can show it again from GONE.
 */
public final class HideOnEndListener extends AnimatorListenerAdapter {
    public final View view;
    public final int kind;

    public HideOnEndListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
