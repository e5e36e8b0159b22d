/*
 * Reads a Firebase Remote Config flag to choose where the user lands after a subscription
 * response. When the flag is on, it parses the response's "data" array into benefit models and
 * opens the congratulations screen with the headers and plan id. When it is off, it goes to
 * HomeScreen. Both routes clear the task, and all inputs are captured as final fields at
 * construction, so the runnable can be posted and run later without other state.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionCongatulationsActivity;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;


public final class SubscriptionSuccessRunnable implements Runnable {
    public final SubscriptionHelper subscriptionHelper;
    public final Context context;
    public final Gson gson;
    public final JSONObject jsonObject;
    public final SubscriptionPlans subscriptionPlans;

    public SubscriptionSuccessRunnable(SubscriptionHelper subscriptionHelper, Context context, Gson gson, JSONObject jSONObject, SubscriptionPlans subscriptionPlans) {
        this.subscriptionHelper = subscriptionHelper;
        this.context = context;
        this.gson = gson;
        this.jsonObject = jSONObject;
        this.subscriptionPlans = subscriptionPlans;
    }

    @Override
    public final void run() {
        ArrayList arrayList;
        Context context = this.context;
        Gson gson = this.gson;
        JSONObject jSONObject = this.jsonObject;
        SubscriptionPlans subscriptionPlans = this.subscriptionPlans;
        FirebaseRemoteConfig c = FirebaseRemoteConfig.getInstance();
        // Remote toggle decides between the benefits screen and going straight home
        if (c.getBoolean(context.getString(R.string.toggle_subscription_benefit))) {
            try {
                // The anonymous TypeToken subclass keeps the element type, so Gson builds
                // SubscriptionBenefitsModel items rather than generic maps.
                Type type = new TypeToken<ArrayList<SubscriptionBenefitsModel>>() {
                }.getType();
                // jSONObject.get throws JSONException when "data" is absent, which skips
                // navigation and falls to the catch below. String.valueOf gives the array's JSON
                // text for Gson to parse.
                arrayList = (ArrayList) gson.fromJson(String.valueOf(jSONObject.get("data")), type);
                Intent intent = new Intent(context, SubscriptionCongatulationsActivity.class);
                // CLEAR_TASK takes effect only with NEW_TASK; together they empty the back stack,
                // so back does not return to the purchase screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The list elements must be Parcelable for the extra to be written into the
                // intent.
                intent.putParcelableArrayListExtra("benefits", arrayList);
                String str2 = "congratulationHeader";
                // A missing or JSON-null header becomes "", e.g. {"congratulationHeader":null}
                // sends an empty header; the has and isNull guards keep getString from throwing
                // here.
                intent.putExtra(str2, jSONObject.has(str2) && !jSONObject.isNull(str2) ? jSONObject.getString(str2) : "");
                String str3 = "congratulationSubHeader";
                intent.putExtra(str3, jSONObject.has(str3) && !jSONObject.isNull(str3) ? jSONObject.getString(str3) : "");
                intent.putExtra("planId", subscriptionPlans.getPlanId());
                context.startActivity(intent);
            } catch (JSONException e) {
                String str4 = "s";
                Log.d(str4, e.getMessage());
                Toast.makeText(context, context.getString(R.string.we_are_resolving_future), Toast.LENGTH_SHORT).show();
            }
        } else {
            // With the toggle off, the response body is not read at all.
            Intent intent3 = new Intent(context, HomeScreen.class);
            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent3);
        }
    }
}
