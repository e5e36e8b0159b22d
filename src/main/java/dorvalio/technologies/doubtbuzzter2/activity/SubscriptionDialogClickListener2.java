/*
 * Handles the two buttons of a subscription dialog in BuySubscriptionActivity, chosen by mode.
 * Mode 0 marks the activity as subscribing, stores position as the amount and creates a
 * subscription order. Any other mode clears that flag and starts a Razorpay payment. Both branches
 * dismiss the dialog first.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

public final class SubscriptionDialogClickListener2 implements View.OnClickListener {
    public final int mode;
    public final BuySubscriptionActivity activity;
    public final Dialog dialog;
    /**
     * Passed on as the payment amount, not as a list index.
     */
    public final int position;
    public final boolean flag;

    public SubscriptionDialogClickListener2(BuySubscriptionActivity buySubscriptionActivity, Dialog dialog, int position, boolean flag, int mode) {
        this.mode = mode;
        this.activity = buySubscriptionActivity;
        this.dialog = dialog;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0: {
                activity.isSubscribing = true;
                dialog.dismiss();
                // Exceptions from creating the order are logged and swallowed, so the click never
                // crashes; the dialog is already dismissed and isSubscribing stays true.
                try {
                    boolean selectedFlag = flag;
                    int subscriptionAmount = position;
                    activity.amount = subscriptionAmount;
                    activity.createSubscriptionOrder(subscriptionAmount, selectedFlag);
                } catch (Exception e) {
                    Log.e("Error", "paymentButtonClicked: ", e);
                }
            } break;
            // Every mode other than 0 lands here and skips recording the amount.
            default: {
                activity.isSubscribing = false;
                dialog.dismiss();
                activity.startRazorpayPayment(position, flag);
            } break;
        }
    }
}
