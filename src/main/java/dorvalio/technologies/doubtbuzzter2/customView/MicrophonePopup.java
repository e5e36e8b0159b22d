package dorvalio.technologies.doubtbuzzter2.customView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MultiActionClickListener;
import dorvalio.technologies.doubtbuzzter2.fragments.CampaignFragment;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;

import com.airbnb.lottie.LottieAnimationView;

import app.ui.SubscriptionListener;

/**
 * kind 0 is the permission popup pair of an activity: the microphone popup (static dialog),
 * then, once it is closed for good, the notification popup (static popup) while notifications are
 * off. kind 1 is CampaignFragment's subscription check, which fills the fragment's subscription
 * dialog. Each popup is skipped for good once the user chose "don't show again".
 */
public final class MicrophonePopup implements SubscriptionListener {
    public static Dialog dialog;
    public static Dialog popup;

    public final int kind;
    public final Object activity;

    public MicrophonePopup(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Shows the microphone popup unless the user hid it. The close button only dismisses it; the
     * "don't show again" button stores hide_microphone_popup and goes on to the notification
     * popup (DialogClickListener, default branch).
     */
    public static void show(Context context) {
        if (MyApplication.getBoolean("hide_microphone_popup")) {
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_microphone);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.microphone_popup_close).setOnClickListener(new MultiActionClickListener(3));
        dialog.findViewById(R.id.microphone_popup_hide).setOnClickListener(new DialogClickListener(new MicrophonePopup(context, 0), 2));
        dialog.show();
    }

    /**
     * After the microphone popup is closed for good: offers to turn notifications on, when they
     * are off and the user has not hidden this popup.
     */
    public static void handlePopupClosed(BasePopUpActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (MyApplication.getBoolean("hide_notification_popup") || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        MicrophonePopup host = new MicrophonePopup(activity, 0);
        popup = new Dialog(activity);
        popup.setContentView(R.layout.popup_notification_permission);
        popup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setCancelable(false);
        LottieAnimationView audioView = popup.findViewById(R.id.notification_popup_animation);
        audioView.setAnimation(R.raw.study_screen_alert);
        audioView.loop(true);
        audioView.playAnimation();
        popup.findViewById(R.id.notification_popup_close).setOnClickListener(new HideNotificationClickListener(host, audioView, 0));
        popup.findViewById(R.id.notification_popup_enable).setOnClickListener(new HideNotificationClickListener(host, audioView, 1));
        popup.findViewById(R.id.notification_popup_hide).setOnClickListener(new HideNotificationClickListener(host, audioView, 2));
        popup.show();
    }

    /**
     * Opens the system notification settings of this app.
     */
    public static void openNotificationSettings(BasePopUpActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("MicrophonePopup", "openNotificationSettings: " + e.getMessage());
        }
    }

    @Override
    public void onError(String msg) {
        // kind 1: the dialog keeps its layout texts.
        Log.e("API_ERROR", msg);
    }

    @Override
    public void onSubscriptionChecked(SubscriptionCheckDto result) {
        // kind 1 is the only kind the subscription check is given.
        CampaignFragment fragment = (CampaignFragment) this.activity;
        if (fragment.isAdded() && fragment.dialog != null) {
            CampaignFragment.bindSubscriptionDialog(fragment, result);
        }
    }
}
