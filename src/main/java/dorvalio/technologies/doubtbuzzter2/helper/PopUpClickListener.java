/*
 * Click handler for the subscription pop-up's payment buttons. Mode 0 is the QR option and any
 * other mode sends "RazorPay" as the method. Both dismiss the dialog, call preSubscribe with a
 * payment flag, then log an analytics event built from the pop-up model plus the chosen method.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.firebase.rdb.SubscriptionPopUpModel;

import java.util.HashMap;

public final class PopUpClickListener implements View.OnClickListener {
    public final int mode;
    public final SubscriptionHelper presenter;
    public final Dialog dialog;
    public final Context context;
    public final SubscriptionPlans plans;
    public final SubscriptionPopUpModel popUpModel;

    public PopUpClickListener(SubscriptionHelper subscriptionHelper, Dialog dialog, Context context, SubscriptionPlans subscriptionPlans, SubscriptionPopUpModel subscriptionPopUpModel, int i) {
        this.mode = i;
        this.presenter = subscriptionHelper;
        this.dialog = dialog;
        this.context = context;
        this.plans = subscriptionPlans;
        this.popUpModel = subscriptionPopUpModel;
    }

    @Override
    public final void onClick(View view) {
        int i = mode;
        Context context = this.context;
        SubscriptionPlans subscriptionPlans = this.plans;
        SubscriptionPopUpModel subscriptionPopUpModel = this.popUpModel;
        SubscriptionHelper subscriptionHelper = this.presenter;
        // Failures are handled differently by mode. In mode 0 an exception from preSubscribe is
        // rethrown unchecked out of onClick. The other mode shows a toast instead. In both cases
        // the dialog is already closed and no analytics event is logged.
        switch (i) {
            case 0:
                // Dismissing before preSubscribe closes the pop-up even when the request fails.
                this.dialog.dismiss();
                try {
                    subscriptionHelper.preSubscribe(context, subscriptionPlans, true);
                    HashMap<String, Object> map = SubscriptionHelper.buildAnalyticsMap(subscriptionPopUpModel);
                    // The event name and the selectedPaymentMethod value together record which
                    // button was tapped.
                    map.put("selectedPaymentMethod", "QR");
                    MyApplication.logFirebaseEventWithParams("auto_subscription_pop_up_qr", map);
                    return;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            default:
                this.dialog.dismiss();
                try {
                    subscriptionHelper.preSubscribe(context, subscriptionPlans, false);
                    HashMap<String, Object> map2 = SubscriptionHelper.buildAnalyticsMap(subscriptionPopUpModel);
                    map2.put("selectedPaymentMethod", "RazorPay");
                    MyApplication.logFirebaseEventWithParams("auto_subscription_pop_up_razorpay", map2);
                    return;
                } catch (Exception e2) {
                    Toast.makeText(context, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }
}
