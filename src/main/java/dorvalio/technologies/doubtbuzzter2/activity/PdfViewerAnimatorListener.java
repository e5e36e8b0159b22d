/*
 * Animator callbacks for PdfViewerActivity that swap which of two views is shown, with the integer
 * action selecting the behaviour. Action 0 shows the text view and hides the Lottie view when its
 * animation starts, and sets hasLoadedPdf. Action 1 does the reverse when its animation ends, and
 * clears hasLoadedPdf. Action 2 hides an image when its animation ends and shows the second view
 * only while the pencil is expanded. Action 2 clears the activity's revealSet on both end and
 * cancel.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public final class PdfViewerAnimatorListener extends AnimatorListenerAdapter {

    public final int action;
    public final PdfViewerActivity activity;
    public final View primaryView;
    public final View secondaryView;

    /**
     * The views are cast according to action, so actions 0 and 1 need a TextView and a
     * LottieAnimationView, and action 2 needs an ImageView as the first view.
     */
    public PdfViewerAnimatorListener(PdfViewerActivity activity, View primaryView, View secondaryView, int action) {
        super();
        this.action = action;
        this.activity = activity;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (action) {
            case 0:
                ((TextView) primaryView).setVisibility(View.VISIBLE);
                ((LottieAnimationView) secondaryView).setVisibility(View.GONE);
                activity.hasLoadedPdf = true;
                break;
            default:
                super.onAnimationStart(animation);
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (action) {
            case 1:
                ((TextView) primaryView).setVisibility(View.GONE);
                ((LottieAnimationView) secondaryView).setVisibility(View.VISIBLE);
                activity.hasLoadedPdf = false;
                break;
            case 2:
                ((ImageView) primaryView).setVisibility(View.GONE);
                activity.revealSet = null;
                if (activity.pencilExpanded) {
                    secondaryView.setVisibility(View.VISIBLE);
                } else {
                    secondaryView.setVisibility(View.GONE);
                }
                break;
            default:
                super.onAnimationEnd(animation);
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (action) {
            case 2:
                activity.revealSet = null;
                break;
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }
}
