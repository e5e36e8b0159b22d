package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import org.json.JSONException;

/**
 * Payment option click listener: mode 0 starts a QR payment, any other mode the payment gateway.
 */
public final class PaymentClickListener implements View.OnClickListener {

    public final CampaignSubscriptionActivity activity;
    public final Dialog dialog;
    public final int mode;

    public PaymentClickListener(CampaignSubscriptionActivity activity, Dialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                // ── QR / UPI Payment ─────────────────────────────────────────
                activity.paymentInProgress = true;
                dialog.dismiss();
                try {
                    // The payment type is saved only when buyNowPreCall returns normally. A
                    // JSONException ends in the same toast as the gateway path.
                    activity.buyNowPreCall();
                    MyApplication.saveData("QR", "key_payment_type");
                } catch (JSONException e) {
                    Toast.makeText(activity,
                            "An error occurred from our end, please try again later",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                // ── Gateway Payment ──────────────────────────────────────────
                activity.paymentInProgress = false;
                dialog.dismiss();
                // Any exception here, checked or unchecked, ends in a toast, and the payment type
                // is not saved.
                try {
                    activity.buyNowPreCall();
                    MyApplication.saveData("GATEWAY", "key_payment_type");
                } catch (Exception ex) {
                    Toast.makeText(activity,
                            "An error occurred from our end, please try again later",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
