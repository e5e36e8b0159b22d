/*
 * Volley success listener for the pre-subscription request. It parses the response's "data" object
 * into a UserSubscriptionDto and then takes one of three routes. A plan whose final price is 0
 * goes straight to postSubscription with a new order id. Otherwise qrPayment chooses between
 * opening QRCodePaymentActivity and starting the RazorPay checkout. Failures end in the
 * no-internet toast, except a JSONException from postSubscription, which is only logged.
 */
package dorvalio.technologies.doubtbuzzter2.helper;


import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.QRCodePaymentActivity;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionPreCallback implements Response.Listener {
    public final SubscriptionHelper presenter;
    public final Gson gson;
    public final SubscriptionPlans plans;
    public final Context context;
    public final boolean qrPayment;

    public SubscriptionPreCallback(SubscriptionHelper subscriptionHelper, Gson gson, SubscriptionPlans subscriptionPlans, Context context, boolean z) {
        this.presenter = subscriptionHelper;
        this.gson = gson;
        this.plans = subscriptionPlans;
        this.context = context;
        this.qrPayment = z;
    }

    @Override
    public final void onResponse(Object o) {
        UserSubscriptionDto userSubscriptionDto;
        Context context = this.context;
        try {
            // The response must be a JSONObject with a "data" object; a missing key or a wrong
            // type throws and ends in the toast. The Gson type token comes from
            // SubscriptionHelper$2.
            userSubscriptionDto = (UserSubscriptionDto) this.gson.fromJson(((JSONObject) o).getJSONObject("data").toString(), new SubscriptionHelper$2().getType());
            // The final price is a string parsed as an int. Example: "0" skips payment, "199"
            // continues to the payment branches, and "199.00" throws NumberFormatException and
            // shows the toast.
            if (Integer.parseInt(this.plans.getFinalPrice()) == 0) {
                try {
                    this.presenter.postSubscription(context, this.plans, CampaignSubscriptionActivity.generateOrderId(), userSubscriptionDto);
                    // This return keeps a free plan from also reaching the payment screens.
                    return;
                } catch (JSONException e) {
                    Log.e("Error in ", e.getMessage(), e);
                    return;
                }
            }
        } catch (Exception e2) {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        // The DTO is definitely assigned here, because every path that skips the assignment has
        // already returned.
        if (this.qrPayment) {
            try {
                Intent intent = new Intent(context, QRCodePaymentActivity.class);
                intent.putExtra("orderId", userSubscriptionDto.getOrderId());
                intent.putExtra("subscriptionPlanId", this.plans.getPlanId());
                intent.putExtra("transactionId", "");
                intent.putExtra("costPrice", this.plans.getCostPrice());
                intent.putExtra("planName", this.plans.getName());
                // Passing the whole DTO as an extra requires UserSubscriptionDto to be Parcelable
                // or Serializable.
                intent.putExtra("userSubscriptionDto", userSubscriptionDto);
                intent.putExtra("paymentAmount", Integer.parseInt(this.plans.getFinalPrice()));
                context.startActivity(intent);
                return;
            } catch (Exception e3) {
                Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        try {
            SubscriptionHelper.startRazorpayPayment(context, this.plans, Integer.parseInt(this.plans.getFinalPrice()), userSubscriptionDto.getOrderId(), userSubscriptionDto);
        } catch (Exception e4) {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
