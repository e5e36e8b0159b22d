/*
 * Dialog dismiss listener that stops Lottie animations when the dialog closes. Modes 0 and 1
 * cancel and clear both the main animation and a second animation view held in owner. Mode 2, set
 * by the MockQuestionFInal constructor, stops only the main animation, because there owner holds
 * the activity.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieDismissListener implements DialogInterface.OnDismissListener{

    public final LottieAnimationView animation;
    /**
     * Typed as KeyEvent.Callback so it can hold either an animation view or an activity, since
     * both implement that interface.
     */
    public final KeyEvent.Callback owner;
    public final int mode;

    /**
     * For modes 0 and 1, owner is cast back to LottieAnimationView in onDismiss.
     */
    public LottieDismissListener(LottieAnimationView animation, LottieAnimationView owner, Object payload, int mode){
        this.mode = mode;
        this.animation = animation;
        this.owner = owner;
    }

    public LottieDismissListener(MockQuestionFInal activity, LottieAnimationView animation){
        mode = 2;
        this.owner = activity;
        this.animation = animation;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        switch (mode){
            case 0 ->{
                animation.cancelAnimation();
                animation.clearAnimation();
                LottieAnimationView lottieAnimationView = (LottieAnimationView) owner;
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.clearAnimation();
            }

            case 1 ->{
                animation.cancelAnimation();
                animation.clearAnimation();
                LottieAnimationView lottieAnimationView = (LottieAnimationView) owner;
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.clearAnimation();
            }

            default -> {
                animation.cancelAnimation();
                animation.clearAnimation();
            }
        }
    }
}
