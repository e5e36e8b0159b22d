/*
 * Runs one of two follow-up steps on a BasePopUpActivity, chosen by the mode given at
 * construction. The activity, data and extra must match that mode, or the casts fail. Mode 0
 * expects a SubscriptionActivityNew, a JSONObject response and a UserSubscriptionDto. It moves the
 * user to the congratulations screen or to HomeScreen, depending on a Firebase Remote Config flag.
 * Any other mode expects a PdfViewerActivity, a File and a String, and opens that file in the PDF
 * view.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionResultRunnable implements Runnable {
    public final int mode;
    public final BasePopUpActivity activity;
    public final Object data;
    public final Serializable extra;

    public SubscriptionResultRunnable(BasePopUpActivity basePopUpActivity, Object obj, Serializable serializable, int i) {
        this.mode = i;
        this.activity = basePopUpActivity;
        this.data = obj;
        this.extra = serializable;
    }

    @Override
    public final void run() {
        BasePopUpActivity basePopUpActivity = this.activity;
        Serializable serializable = this.extra;
        Object obj = this.data;
        switch (this.mode) {
            case 0:
                JSONObject jSONObject = (JSONObject) obj;
                UserSubscriptionDto userSubscriptionDto = (UserSubscriptionDto) serializable;
                int i = SubscriptionActivityNew.DEFAULT_FLAG;
                SubscriptionActivityNew subscriptionActivityNew = (SubscriptionActivityNew) basePopUpActivity;
                subscriptionActivityNew.getClass();
                // The Remote Config key comes from a string resource. When the flag is false,
                // which is also what a key with no value returns, the user goes straight to
                // HomeScreen.
                if (FirebaseRemoteConfig.getInstance().getBoolean(subscriptionActivityNew.getString(R.string.subscription_congratulation_screen1))) {
                    try {
                        // The loader is dismissed only if its dialog exists and is showing, so a
                        // loader that was never shown is left alone.
                        Dialog dialog = subscriptionActivityNew.loader.dialog;
                        if (dialog != null && dialog.isShowing()) {
                            subscriptionActivityNew.loader.dismiss();
                        }
                        Type type = new SubscriptionNewBenefitsListTypeToken().getType();
                        // Reading "data" throws JSONException if the key is missing. The catch
                        // then logs, shows a toast and leaves the activity open.
                        ArrayList arrayList = (ArrayList) subscriptionActivityNew.gson.fromJson(String.valueOf(jSONObject.get("data")), type);
                        Intent intent = new Intent(subscriptionActivityNew, SubscriptionCongatulationsActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the task's existing
                        // activities, so the new screen becomes the only one and Back cannot
                        // return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putParcelableArrayListExtra("benefits", arrayList);
                        intent.putExtra("congratulationHeader", (jSONObject.has("congratulationHeader") && !jSONObject.isNull("congratulationHeader")) ? jSONObject.getString("congratulationHeader") : "");
                        intent.putExtra("congratulationSubHeader", (jSONObject.has("congratulationSubHeader") && !jSONObject.isNull("congratulationSubHeader")) ? jSONObject.getString("congratulationSubHeader") : "");
                        // The plan id comes from the subscription object passed as the extra, not
                        // from the JSON.
                        intent.putExtra("planId", userSubscriptionDto.getSubscriptionPlanId());
                        subscriptionActivityNew.startActivity(intent);
                        subscriptionActivityNew.finish();
                        return;
                    } catch (JSONException e) {
                        Log.d("Exception4", e.getMessage());
                        Toast.makeText(subscriptionActivityNew, subscriptionActivityNew.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The home path uses the same task-clearing flags, so HomeScreen starts a fresh
                // task.
                Intent intent2 = new Intent(subscriptionActivityNew, HomeScreen.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                subscriptionActivityNew.startActivity(intent2);
                subscriptionActivityNew.finish();
                return;
            default:
                File file = (File) obj;
                String str = (String) serializable;
                int i3 = PdfViewerActivity.INITIAL_COUNTER;
                PdfViewerActivity pdfViewerActivity = (PdfViewerActivity) basePopUpActivity;
                pdfViewerActivity.getClass();
                try {
                    // The String extra is used only in the log line. Open failures are logged and
                    // a short message is shown.
                    pdfViewerActivity.pdfView.initWithFile(file);
                    Log.d("PdfViewerActivity", "Opened local PDF: " + str);
                    return;
                } catch (Exception e2) {
                    Log.e("PdfViewerActivity", "Error opening local PDF", e2);
                    Toast.makeText(pdfViewerActivity, pdfViewerActivity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
