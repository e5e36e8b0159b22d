package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

/**
 * Clicks of SubscriptionPaymentScreen. Kind 0 (first option card): pay by UPI QR — register the
 * pending subscription, then show the QR. Kind 1 (second card): pay through the Razorpay gateway
 * once the subscription is registered. Kind 2: share the loaded QR image.
 */
public final class PaymentOptionClickListener implements View.OnClickListener {
    public final SubscriptionPaymentScreen screen;
    public final int kind;

    public PaymentOptionClickListener(SubscriptionPaymentScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        SubscriptionPaymentScreen s = this.screen;
        if (kind == 2) {
            if (s.shareUri == null) {
                Toast.makeText(s, "QR code is not ready yet", Toast.LENGTH_SHORT).show();
                return;
            }
            s.shareQrCode(s.shareUri, s.getIntent().getStringExtra("planName"));
            return;
        }
        // Nothing to pay for until the plan has loaded, and one registration at a time.
        if (s.planId == null || s.preCallInProgress) return;
        s.option1Card.setCheckable(true);
        s.option2Card.setCheckable(true);
        s.option1Card.setChecked(kind == 0);
        s.option2Card.setChecked(kind == 1);
        HashMap<String, String> params = new HashMap<>();
        params.put("Subscription_plan_Id", s.planId);
        params.put("option", kind == 0 ? "QR" : "GATEWAY");
        MyApplication.logEvent("payment_option_selected", params);
        if (s.userSubscription != null) {
            // Already registered: go straight to the chosen payment.
            s.requestQrCode(kind == 0 ? null : new PendingAction(s, 0));
        } else {
            s.preSubscribe(kind == 0 ? null : new PendingAction(s, 0));
        }
    }
}
