/*
 * Handles the buttons of the notification prompt shown by MicrophonePopup. Every type stores the
 * hide_notification_popup flag as true, stops the Lottie animation and dismisses the shared static
 * popup. Type 1 then also opens notification settings for the popup's activity.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;

import com.airbnb.lottie.LottieAnimationView;

public final class HideNotificationClickListener implements View.OnClickListener {
    public final int type;

    public final MicrophonePopup microphonePopup;

    public final LottieAnimationView audioView;

    public HideNotificationClickListener(MicrophonePopup microphonePopup, LottieAnimationView audioView, int type) {
        this.type = type;
        this.microphonePopup = microphonePopup;
        this.audioView = audioView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                LottieAnimationView lottieAnimationView = this.audioView;
                // Saving the flag first means the prompt is recorded as hidden even if a later
                // step fails.
                MyApplication.saveData(Boolean.TRUE, "hide_notification_popup");
                lottieAnimationView.cancelAnimation();
                // popup is a static field of MicrophonePopup, so this dismisses whichever popup
                // was last stored there.
                MicrophonePopup.popup.dismiss();
                break;
            case 1:
                MicrophonePopup microphonePopup2 = this.microphonePopup;
                MyApplication.saveData(Boolean.TRUE, "hide_notification_popup");
                this.audioView.cancelAnimation();
                MicrophonePopup.popup.dismiss();
                // The popup's activity is cast to BasePopUpActivity, so it must be one for this
                // path.
                MicrophonePopup.openNotificationSettings((BasePopUpActivity) microphonePopup2.activity);
                break;
            default:
                LottieAnimationView lottieAnimationView4 = this.audioView;
                MyApplication.saveData(Boolean.TRUE, "hide_notification_popup");
                lottieAnimationView4.cancelAnimation();
                MicrophonePopup.popup.dismiss();
                break;
        }
    }
}
