/*
 * Handles the automatic subscription pop-up's buttons, chosen by clickType: 0 cancels, 1 declines,
 * and any other value accepts. Cancel and decline log a Firebase event built from the model and
 * close popUpDialog. Accept first checks that the offer has not expired and has a positive amount.
 * It then copies the model into a SubscriptionPlans and passes it to
 * SubscriptionHelper.showSubscriptionPopUp.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.helper.SubscriptionHelper;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.firebase.rdb.SubscriptionPopUpModel;

import org.apache.commons.lang3.StringUtils;

public final class SubscriptionPopUpClickListener implements View.OnClickListener {
    public final int clickType;
    public final BasePopUpActivity activity;
    public final SubscriptionPopUpModel model;

    public SubscriptionPopUpClickListener(BasePopUpActivity activity, SubscriptionPopUpModel model, int clickType) {
        this.clickType = clickType;
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        BasePopUpActivity activity = this.activity;
        SubscriptionPopUpModel model = this.model;
        switch (clickType) {
            case 0:
                activity.observeSubscription();
                MyApplication.logFirebaseEventWithParams("auto_subscription_pop_up_canceled", SubscriptionHelper.buildAnalyticsMap(model));
                activity.popUpDialog.dismiss();
                return;

            case 1:
                activity.observeSubscription();
                MyApplication.logFirebaseEventWithParams("auto_subscription_pop_up_decline", SubscriptionHelper.buildAnalyticsMap(model));
                activity.popUpDialog.dismiss();
                return;

            default:
                try {
                    long currentTime = System.currentTimeMillis();

                    // getExpiryDuration is compared with the current epoch time in ms, so it is
                    // read as an end time. With expiry 1000 and now 2000 the difference is -1000,
                    // and the offer is refused as expired.
                    if ((model.getExpiryDuration() - currentTime) < 0) {
                        activity.observeSubscription();
                        Toast.makeText(activity, activity.getString(R.string.invalid_price), Toast.LENGTH_SHORT).show();
                        activity.popUpDialog.dismiss();
                        return;
                    }

                    // A null or non-positive amount becomes 0 and leads to the "Invalid amount"
                    // toast. intValue drops any fraction, so a value below 1 would end there too.
                    int finalAmount = (model.getFinalAmount() != null && model.getFinalAmount() > 0)
                            ? model.getFinalAmount().intValue()
                            : 0;

                    if (finalAmount > 0) {
                        // observeSubscription is called on every path except the invalid-amount
                        // one.
                        activity.observeSubscription();
                        SubscriptionPlans bundle = new SubscriptionPlans();
                        bundle.setPlanId(model.getPlanId());

                        bundle.setFinalPrice(String.valueOf(model.getFinalAmount()));
                        bundle.setCostPrice(String.valueOf(model.getPrice()));
                        bundle.setName(model.getPlanName());
                        bundle.setRequestId(model.getRequestId());
                        // An empty coupon, or the literal text "null" in any letter case, is sent
                        // as no coupon.
                        String couponCode = StringUtils.isNotEmpty(model.getCouponCode()) && !model.getCouponCode().equalsIgnoreCase("null")
                                ? model.getCouponCode()
                                : null;
                        bundle.setCoupon(couponCode);
                        SubscriptionHelper helper = new SubscriptionHelper();
                        helper.showSubscriptionPopUp(activity, bundle, model);

                        // Log accepted event
                        MyApplication.logFirebaseEventWithParams("auto_subscription_pop_up_accepted", SubscriptionHelper.buildAnalyticsMap(model));
                    } else {
                        Toast.makeText(activity, "Invalid amount", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after an accepted offer, an invalid amount or a caught exception, so the
                // dialog closes in each of those cases.
                activity.popUpDialog.dismiss();
                return;
        }
    }
}
