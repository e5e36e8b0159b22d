/*
 * Runs cleanup when a dialog closes, chosen by an action code. Codes 0 and 1 stop a Lottie
 * animation held in target; any other code treats target as a SubscriptionLockPopupDto and logs an
 * analytics close event built from it.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import android.content.DialogInterface;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final Object target;

    public DialogDismissListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        LottieAnimationView lottieAnimationView;
        switch (action) {
            case 0:
                lottieAnimationView = (LottieAnimationView) this.target;
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.clearAnimation();
                // Only code 0 rewinds to the first frame; code 1 stops the animation but leaves it
                // on the frame where it stopped.
                lottieAnimationView.setProgress(0.0f);
                return;
            case 1:
                lottieAnimationView = (LottieAnimationView) this.target;
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.clearAnimation();
                return;
            default:
                SubscriptionLockPopupDto subscriptionLockPopupDto = (SubscriptionLockPopupDto) this.target;
                try {
                    HashMap<String, String> map = new HashMap<>();
                    // A null title or subtitle is sent as an empty string, so both keys are always
                    // present in the event.
                    map.put("title", subscriptionLockPopupDto.getTitle() != null ? subscriptionLockPopupDto.getTitle() : "");
                    map.put("subTitle", subscriptionLockPopupDto.getSubTitle() != null ? subscriptionLockPopupDto.getSubTitle() : "");

                    // Any exception from building or sending the event is swallowed so that
                    // logging cannot break dismissal.
                    MyApplication.logFirebaseEventWithParams("subscription_screen_lock_pop_up_close", map);
                } catch (Exception ignored) {
                }
        }
    }
}
