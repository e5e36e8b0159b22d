/*
 * Routes clicks on the subscription purchase screen by the mode fixed at construction. Modes 0 and
 * 4 leave the screen, 1 opens the payment dialog, 2 reveals coupon entry, 3 applies a coupon by
 * fetching plan data again, and any other mode toggles the highlight of the locked card. All work
 * goes through the activity's public fields and methods.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

public final class BuySubscriptionClickListener implements View.OnClickListener{

    public final int mode;
    public final BuySubscriptionActivity activity;

    public BuySubscriptionClickListener(BuySubscriptionActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        switch (mode){
            // Mode 0 uses the activity's onBackPressed, while mode 4 uses the static
            // callSuperOnBackPressed helper instead.
            case 0 ->  activity.onBackPressed();

            case 1 ->{
                // The total is a string parsed with Integer.parseInt, so a value that is not an
                // integer, such as "499.00", throws NumberFormatException. That exception, like
                // any other here, is only printed, and the screen stays unchanged.
                try {
                    Log.d("BuySubscriptionActivity", "Proceed To Pay Parent Click: Amount");
                    // The payment dialog opens only once isPlanLoaded is set; before that, a toast
                    // asks the user to wait.
                    if (!activity.isPlanLoaded)
                        Toast.makeText(activity, activity.getString(dorvalio.technologies.doubtbuzzter2.R.string.please_wait_data_is_still_loading), Toast.LENGTH_LONG).show();
                    else
                        activity.showPaymentDialog(Integer.parseInt(activity.buySubscriptionModel.getPricingBreakdown().getTotal()), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            case 2 -> {
                // Swaps the apply-coupon link for the coupon input card, and hides the back button
                // while the card is open.
                activity.applyCouponText.setVisibility(View.GONE);
                activity.applyCouponCard.setVisibility(View.VISIBLE);
                activity.backButton.setVisibility(View.GONE);
            }
            case 3 -> {
                activity.couponCode = activity.couponInput.getText().toString().trim();
                // A blank or whitespace-only code does nothing. A non-empty code is kept in
                // couponCode, and the progress dialog shows while fetchPlanData loads the prices
                // again.
                if (activity.couponCode.length() > 0) {
                    activity.progressDialog.show();
                    activity.fetchPlanData();
                }
            }

            case 4 -> BuySubscriptionActivity.callSuperOnBackPressed(activity);

            default -> {
                // The stroke width doubles as the selection flag, where non-zero means selected.
                // Each tap therefore flips between width 0 with the button background and width 4
                // with a white stroke on a black background.
                boolean selected = activity.lockedCard.getStrokeWidth() != 0;
                if (selected) {
                    activity.lockedCard.setBackground(activity.getResources().getDrawable(dorvalio.technologies.doubtbuzzter2.R.drawable.login_button_background));
                    activity.lockedCard.setStrokeWidth(0);
                } else {
                    activity.lockedCard.setBackground(activity.getResources().getDrawable(dorvalio.technologies.doubtbuzzter2.R.color.black_background));
                    activity.lockedCard.setStrokeWidth(4);
                    activity.lockedCard.setStrokeColor(activity.getResources().getColor(dorvalio.technologies.doubtbuzzter2.R.color.white));
                }
            }



        }
    }
}
