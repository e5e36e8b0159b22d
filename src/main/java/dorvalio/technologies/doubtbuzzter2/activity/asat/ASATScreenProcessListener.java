/*
 * Parses the ASAT screen-process response into an ASATScreenProcessInfo stored on the activity,
 * then either reveals the step layouts or sends the user to HomeScreen. The screen stays only when
 * info parsed, ASAT is not hidden, and the user has no ASAT info, is not subscribed, or has
 * purchased a subscription. If it stays, it settles the result-screen flags, increments
 * screenMode, swaps the shimmer for the two step layouts, saves a badge flag and calls
 * populateViews(false).
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.model.asat.ASATScreenProcessInfo;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

public final class ASATScreenProcessListener implements Response.Listener {
    private final ASATActivity activity;
    private final Gson gson;

    public ASATScreenProcessListener(ASATActivity asatActivity, Gson gson) {
        this.activity = asatActivity;
        this.gson = gson;
    }

    @Override
    public final void onResponse(Object response) {
        response = (JSONObject) response;
        int i = ASATActivity.INITIAL_STATE;
        final ASATActivity asatActivity = this.activity;
        final Gson gson = this.gson;
        asatActivity.getClass();
        Log.d("ASATActivity", "Asat Response: " + response.toString());
        Type type = new ASATScreenProcessInfoTypeToken().getType();
        // Each response replaces processInfo, and other listeners read the step list from this
        // object later.
        asatActivity.processInfo = gson.fromJson(response.toString(), type);
        // Example: subscribed true and purchased false fails the test and goes home. Subscribed
        // true and purchased true stays, and so does a null userAsatInfo.
        if (asatActivity.processInfo != null && !asatActivity.processInfo.isHideAsat() && (asatActivity.processInfo.getUserAsatInfo() == null || !asatActivity.processInfo.getUserAsatInfo().isSubscribed() || asatActivity.processInfo.getUserAsatInfo().isSubscriptionPurchased())) {
            try {
                // resultScreen stays true once set. Otherwise it becomes true only when
                // userAsatInfo exists and is either purchased or already has resultInfo. Example:
                // resultScreen false, purchased false and resultInfo present gives true.
                boolean showResult = !asatActivity.resultScreen && (asatActivity.processInfo.getUserAsatInfo() == null || !asatActivity.processInfo.getUserAsatInfo().isSubscriptionPurchased() && asatActivity.processInfo.getUserAsatInfo().getResultInfo() == null) ? false : true;
                asatActivity.resultScreen = showResult;
                if (asatActivity.resultScreen) {
                    // Showing the result screen also sets mainRestricted, and this branch never
                    // clears it.
                    asatActivity.mainRestricted = true;
                }
            } catch (Exception ignored) {
            }
            // screenMode goes up by one on every accepted response, not only the first.
            asatActivity.screenMode++;
            asatActivity.shimmerLayout.stopShimmer();
            asatActivity.shimmerLayout.setVisibility(View.GONE);
            asatActivity.firstStepLayout.setVisibility(View.VISIBLE);
            asatActivity.secondStepLayout.setVisibility(View.VISIBLE);
            // Stores true under "hideAsatNewBadge" whenever the ASAT screen is shown.
            MyApplication.saveData(true, "hideAsatNewBadge");
            asatActivity.populateViews(false);
            Log.d("ASATActivity", "Response: " + response.toString());
        } else {
            Intent intent = new Intent(asatActivity, HomeScreen.class);
            // NEW_TASK with CLEAR_TASK clears the task, so HomeScreen becomes its only activity
            // and this screen is removed as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            asatActivity.startActivity(intent);
        }
    }
}
