/*
 * Starts a circular reveal animation on a view just before its next draw. The centre of the reveal
 * comes from a stored location and size. The running animator is stored on the screen object so
 * that the screen keeps a reference to it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

public final class CircularRevealPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final MockQuestionFInal screen;
    public final ImageView icon;
    public final int[] location;
    public final int width;
    public final int height;
    public final View anchor;

    public CircularRevealPreDrawListener(MockQuestionFInal mockQuestionFInal, ImageView imageView, int[] iArr, int i, int i2, View view2) {
        this.screen = mockQuestionFInal;
        this.icon = imageView;
        this.location = iArr;
        this.width = i;
        this.height = i2;
        this.anchor = view2;
    }

    @Override
    public final boolean onPreDraw() {
        // The listener removes itself first, so the reveal starts only once. If it stayed
        // registered, every later frame would create and restart a new animator.
        this.icon.getViewTreeObserver().removeOnPreDrawListener(this);
        int[] iArr = this.location;
        int i = iArr[0];
        int i2 = this.width;
        int i3 = i2 / 2;
        // The centre x is the stored x plus half the stored width. For example, x 100 with width
        // 80 gives 140.
        int i4 = i + i3;
        int i5 = iArr[1];
        int i6 = this.height;
        int i7 = i6 / 5;
        // The centre y is only a fifth of the way down the stored height. For example, y 200 with
        // height 50 gives 210.
        int i8 = i5 + i7;
        View view2 = this.anchor;
        // The radius grows from 0 to the larger side of the anchor view. The anchor's size is read
        // here, during pre-draw, after layout has measured it.
        Animator animator = ViewAnimationUtils.createCircularReveal(view2, i4, i8, 0.0f, Math.max(view2.getWidth(), view2.getHeight()));
        MockQuestionFInal mockQuestionFInal = this.screen;
        mockQuestionFInal.animator = animator;
        mockQuestionFInal.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        mockQuestionFInal.animator.setDuration(800L);
        mockQuestionFInal.animator.start();
        // Returning true lets this frame go ahead and draw.
        return true;
    }
}
