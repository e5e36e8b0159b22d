/*
 * Handles clicks for the subscription screen's buttons, with the action code given at construction
 * choosing what a click does. The codes cover applying a coupon, opening the terms and privacy
 * pages whose addresses come from remote config, going back, opening a chat with the support
 * number, showing the how-to video and starting the purchase. Any other code toggles the coupon
 * badge between its two looks. Each branch reads and writes the activity's fields directly, so the
 * pending flag set by the toggle also decides whether the purchase branch proceeds.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;

import java.util.HashMap;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int action;
    public final SubscriptionActivityNew activity;

    public SubscriptionClickListener(SubscriptionActivityNew activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean z = true;
        SubscriptionActivityNew activity2 = this.activity;
        switch (this.action) {
            case 0:
                // Surrounding spaces are dropped, so "  SAVE10 " is stored as "SAVE10", and a
                // blank field shows a prompt instead of checking validity.
                String trim = activity2.couponEditText.getText().toString().trim();
                if (!trim.isEmpty()) {
                    activity2.couponCode = trim;
                    activity2.checkCouponValidity();
                    return;
                }
                Toast.makeText(activity2, "Please enter a coupon code", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                activity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(FirebaseRemoteConfig.getInstance().getString("dorvalio_terms_and_condition"))));
                return;
            case 2:
                activity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(FirebaseRemoteConfig.getInstance().getString("dorvalio_privacy_policy"))));
                return;
            case 3:
                activity2.onBackPressed();
                return;
            case 4:
                String whatsappNumber = MyApplication.getWhatsappNumber();
                try {
                    Uri parse = Uri.parse("https://api.whatsapp.com/send?phone=" + whatsappNumber);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Restricting the package makes the start fail with ActivityNotFoundException
                    // when that app is absent, which the catch turns into a message.
                    intent.setPackage("com.whatsapp");
                    intent.setData(parse);
                    activity2.howToContainer.setVisibility(View.GONE);
                    HowToVideoView howToVideoView = activity2.howToHelper;
                    if (howToVideoView != null) {
                        howToVideoView.release();
                    }
                    activity2.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity2, activity2.getString(2132019439), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 5:
                HashMap hashMap = new HashMap();
                hashMap.put("action", "subscription_how_to_card_click");
                MyApplication.logFirebaseEventWithParams("subscription_how_to_card_click", hashMap);
                // The video view is stored on the activity so that the chat branch can release it.
                HowToVideoView instance = HowToVideoView.getInstance(activity2);
                activity2.howToHelper = instance;
                instance.attach(activity2, activity2.howToContainer);
                activity2.howToHelper.showVideo(26, true);
                activity2.howToHelper.setButtonText(activity2.getString(2132017342));
                return;
            case 6:
                // The purchase only proceeds when the activity's pending flag, which the default
                // branch flips, is set; otherwise a long message is shown.
                if (!activity2.isRequestPending) {
                    Toast.makeText(activity2, activity2.getString(2132019223), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // The zero-price flag starts true and stays true only for a price of exactly
                    // 0: "0" keeps it, "499" clears it, and an unparsable price clears it through
                    // the catch.
                    int amount = Integer.parseInt(activity2.selectedPlan.getFinalPrice());
                    if (amount != 0) {
                        z = false;
                    }
                } catch (Exception e2) {
                    try {
                        e2.printStackTrace();
                        z = false;
                    } catch (Exception e3) {
                        return;
                    }
                }
                // failures while starting the checkout are ignored
                try {
                    // A free plan creates the order directly, but only with a network connection;
                    // a paid plan shows a dialog instead.
                    if (z) {
                        if (AppUtils.isNetworkAvailable(activity2)) {
                            activity2.createSubscriptionOrder();
                            return;
                        }
                        AppUtils.showErrorSnackbarLong(activity2.contactLayout, activity2.getString(2132018089));
                        return;
                    }

                    Dialog dialog = new Dialog(activity2);
                    dialog.setContentView(2131559087);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().getAttributes().windowAnimations = 2132083025;
                        dialog.getWindow().setBackgroundDrawable(activity2.getDrawable(2131230964));
                        // Gives the dialog window full width and content height.
                        dialog.getWindow().setLayout(-1, -2);
                    }
                    // Back presses and outside touches do not close the dialog, which leaves its
                    // buttons as the way out.
                    dialog.setCancelable(false);
                    dialog.findViewById(R.id.close_dialog).setOnClickListener(new DialogDismissListener(dialog, 5));
                    dialog.findViewById(R.id.alert_ok_btn).setOnClickListener(new SubscriptionDialogClickListener(activity2, dialog, 0));
                    dialog.findViewById(R.id.eng_en_btn).setOnClickListener(new SubscriptionDialogClickListener(activity2, dialog, 1));
                    dialog.show();
                } catch (Exception e) {
                    return;
                }
                return;
            default:
                // Each click flips the pending flag and restyles the badge to match: no stroke
                // while the flag is set, and a four-unit colored stroke while it is cleared.
                activity2.isRequestPending = !activity2.isRequestPending;
                if (activity2.isRequestPending) {
                    activity2.couponBadgeCard.setBackground(activity2.getResources().getDrawable(2131231060));
                    activity2.couponBadgeCard.setStrokeWidth(0);
                    return;
                }
                activity2.couponBadgeCard.setBackground(activity2.getResources().getDrawable(2131101196));
                activity2.couponBadgeCard.setStrokeWidth(4);
                activity2.couponBadgeCard.setStrokeColor(activity2.getResources().getColor(2131099693));
                return;
        }
    }
}
