/*
 * Click listener for a payment-choice dialog on SubscriptionActivityNew: it records the choice in
 * isSelectionLocked, dismisses the dialog and calls createSubscriptionOrder. Mode 0 sets the flag
 * true and any other mode sets it false. When the order response reaches
 * SubscriptionResultHandler, true leads to the QR code payment screen and false to the payment
 * gateway.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;

public final class SubscriptionDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final SubscriptionActivityNew activity;
    public final Dialog dialog;

    public SubscriptionDialogClickListener(SubscriptionActivityNew san, Dialog dialog, int i) {
        this.mode = i;
        this.activity = san;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        boolean gratifier;
        SubscriptionActivityNew target;

        switch (mode) {
            case 0:
                target = this.activity;
                gratifier = true;
                target.isSelectionLocked = gratifier;
                // Dismissed before ordering, so the dialog closes even when order creation throws.
                this.dialog.dismiss();

                try {
                    this.activity.createSubscriptionOrder();
                    return;
                } catch (JSONException ve) {
                    // Mode 0 rethrows a JSONException unchecked; the default branch shows a toast
                    // for any exception instead.
                    throw new RuntimeException(ve);
                }

            default:
                target = this.activity;
                gratifier = false;
                target.isSelectionLocked = gratifier;
                this.dialog.dismiss();

                try {
                    this.activity.createSubscriptionOrder();
                    return;
                } catch (Exception e) {
                    Toast.makeText(this.activity, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
                    return;
                }
        }

    }

}
