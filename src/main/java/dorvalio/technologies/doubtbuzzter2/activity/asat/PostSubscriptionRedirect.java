/*
 * Runs after a successful subscription confirmation and picks the next screen from a remote-config
 * flag. With the celebration flag on, it parses the response's "data" into a benefits list and
 * opens SubscriptionCongatulationsActivity with header texts and the plan id. With the flag off,
 * it opens HomeScreen. Both navigations clear the task and finish the ASAT activity.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;


import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionCongatulationsActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostSubscriptionRedirect implements Runnable {
    private final ASATActivity activity;
    private final JSONObject response;

    public PostSubscriptionRedirect(ASATActivity asatActivity, JSONObject response) {
        this.activity = asatActivity;
        this.response = response;
    }

    @Override
    public final void run() {
        JSONObject jsonObject = response;
        int i = ASATActivity.INITIAL_STATE;
        ASATActivity asatActivity = this.activity;
        asatActivity.getClass();
        // The flag's key comes from a string resource, and the value comes from Firebase Remote
        // Config.
        if (FirebaseRemoteConfig.getInstance().getBoolean(asatActivity.getString(R.string.ff_is_celebration_enabled))) {
            try {
                Type listType = new SubscriptionBenefitsListTypeToken().getType();
                // get throws JSONException when "data" is missing. The catch then shows a toast
                // and leaves the activity open.
                Object data = jsonObject.get("data");
                // String.valueOf turns the JSON array into its text so Gson can parse it with the
                // list type token.
                ArrayList upgradeBenefits = asatActivity.gson.fromJson(String.valueOf(data), listType);
                Intent intent = new Intent(asatActivity, SubscriptionCongatulationsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putParcelableArrayListExtra("benefits", upgradeBenefits);
                // A missing or JSON-null header becomes an empty string, so the extra is always
                // present. The sub-header is handled the same way.
                String congratulationHeader = jsonObject.has("congratulationHeader") && !jsonObject.isNull("congratulationHeader") ? jsonObject.getString("congratulationHeader") : "";
                intent.putExtra("congratulationHeader", congratulationHeader);
                String congratulationSubHeader = jsonObject.has("congratulationSubHeader") && !jsonObject.isNull("congratulationSubHeader") ? jsonObject.getString("congratulationSubHeader") : "";
                intent.putExtra("congratulationSubHeader", congratulationSubHeader);
                // selectedPlan must be set here, because only JSONException is caught around this
                // block.
                intent.putExtra("planId", asatActivity.selectedPlan.getPlanId());
                asatActivity.startActivity(intent);
                asatActivity.finish();
            } catch (JSONException e) {
                Log.d("ASATActivity", e.getMessage());
                Toast.makeText(asatActivity, asatActivity.getString(R.string.txt_error_toast), Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(asatActivity, HomeScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            asatActivity.startActivity(intent);
            asatActivity.finish();
        }
    }
}
