/*
 * Closes the QR payment screen in one of two ways, picked by mode. Mode 0 uses
 * MyApplication.saveData to store true under "other_payment", passes the launching intent's
 * amounts back to the caller as an OK result, and finishes. Any other mode only finishes.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

public final class PaymentCloseClickListener implements View.OnClickListener {
    public final QRCodePaymentActivity activity;
    public final int mode;

    public PaymentCloseClickListener(QRCodePaymentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        switch (mode) {
            case 0: {
                int i = QRCodePaymentActivity.UNUSED_FLAG;
                activity.getClass();

                MyApplication.saveData(Boolean.TRUE, "other_payment");
                Intent resultIntent = new Intent();
                // Missing extras fall back to 0 for both amounts and to false for the offer-sheet
                // flag, so the result always carries all three keys.
                resultIntent.putExtra("paymentAmount", activity.getIntent().getIntExtra("paymentAmount", 0));
                resultIntent.putExtra("finalAmount", activity.getIntent().getIntExtra("finalAmount", 0));
                resultIntent.putExtra("isFromBottomOfferSheet", activity.getIntent().getBooleanExtra("isFromBottomOfferSheet", false));
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
                return;
            }
            default: {
                int i = QRCodePaymentActivity.UNUSED_FLAG;
                // No result is set on this path, so the caller receives RESULT_CANCELED with no
                // data.
                activity.finish();
                return;
            }
        }
    }
}
