/*
 * Closes the mock question preview dialog with a shrinking circular reveal on its content view.
 * The MicrolectureAnimationListener in mode 2 handles the end of the animation.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

import dorvalio.technologies.doubtbuzzter2.R;

public final class MockRevealClickListener implements View.OnClickListener {
    public final MockQuestionFInal activity;
    public final int[] center;
    public final int offsetX;
    public final int offsetY;

    public MockRevealClickListener(MockQuestionFInal activity, int[] center, int offsetX, int offsetY) {
        this.activity = activity;
        this.center = center;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void onClick(View view) {
        int[] center = this.center;
        int offsetX = this.offsetX;
        int offsetY = this.offsetY;
        MockQuestionFInal activity = this.activity;
        Dialog previewDialog = activity.dialog;
        // With no dialog there is nothing to close, and the click is ignored.
        if (previewDialog != null) {
            try {
                View v6 = previewDialog.findViewById(R.id.paymentlauncher);
                // The centre is offset by half of offsetX and a fifth of offsetY, using integer
                // division. For a centre of (100, 200) with offsets 300 and 500 it lands at (250,
                // 300). The radius goes from the view's diagonal down to 0, so the view collapses
                // to a point.
                Animator anim = ViewAnimationUtils.createCircularReveal(v6, center[0] + offsetX / 2, center[1] + offsetY / 5, (float) Math.hypot(v6.getWidth(), v6.getHeight()), 0.0F);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setDuration(500L);
                anim.addListener(new MicrolectureAnimationListener(activity, 2));
                anim.start();
            } catch (Exception e) {
                activity.dialog.dismiss();
                Log.e("Error", "In Closing " + e.getMessage(), e);
            }
        }
    }
}
