/*
 * Runs once the payment result JSON is in: the remote config boolean named by a string resource
 * decides between the congratulations screen, filled from the response's data, header and
 * subheader, and the home screen. Either way the new screen starts a fresh task and the payment
 * activity finishes.
 */
package dorvalio.technologies.doubtbuzzter2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;


import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionCongatulationsActivity;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigates after a payment: to the congratulations screen with the benefits
 * from the response when the remote flag is on, otherwise to the home screen.
 */

public final  class PaymentResultRunnable implements Runnable {
    public final RazorpayPaymentGatewayActivity activity;
    public final JSONObject response;
    public PaymentResultRunnable(RazorpayPaymentGatewayActivity r,JSONObject response1) {
        this.activity=r;
        response=response1;
    }
    @Override
    public void run() {
        JSONObject response2= response;
        RazorpayPaymentGatewayActivity activity1 = activity;
        int defaultCode1 = RazorpayPaymentGatewayActivity.defaultCode;
        activity1.getClass();
        // The flag's key is the text of a string resource, not a literal.
        if (FirebaseRemoteConfig.getInstance().getBoolean(activity1.getString(2132019118))) {
            try {
                final Type type = new TypeToken<ArrayList<SubscriptionBenefitsModel>>() {}.getType();
                // response "data" must parse to a SubscriptionBenefitsModel list; if "data" is missing,
                // get throws JSONException, and the user sees a toast with no navigation.
                ArrayList<SubscriptionBenefitsModel> premiumRewardsList = activity1.gson.fromJson(String.valueOf(response2.get("data")), type);
                Intent intent = new Intent(activity1, SubscriptionCongatulationsActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the current task, so back does
                // not lead to the payment screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // A JSON null "data" becomes the text "null", which Gson parses to a null list, so
                // the extra then carries null.
                intent.putParcelableArrayListExtra("benefits", premiumRewardsList);
                String str = "";
                // A missing or JSON-null header becomes ""; str still holds "" at this point and
                // is only reassigned for the subheader below.
                intent.putExtra("congratulationHeader", response2.has("congratulationHeader") && !response2.isNull("congratulationHeader") ? response2.getString("congratulationHeader") : str);
                if (response2.has("congratulationSubHeader") && !response2.isNull("congratulationSubHeader")) {
                    str = response2.getString("congratulationSubHeader");
                }
                intent.putExtra("congratulationSubHeader", str);
                intent.putExtra("planId", activity1.planId);
                activity1.startActivity(intent);
                // finish removes the payment activity after the next one is started.
                activity1.finish();
            } catch (JSONException e) {
                Log.d("Exception4", e.getMessage());
                // Only the JSONException path lands here; the activity stays open.
                Toast.makeText(activity1, activity1.getString(2132019106), Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent2 = new Intent(activity1, HomeScreen.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity1.startActivity(intent2);
            activity1.finish();
        }
    }
}
