/*
 * Handles two subscription API responses and one activity result, with receiver and argument
 * holding objects whose types depend on the path taken. Variant 0 parses a status response into a
 * SubscriptionCheckDto with Gson and reports it to a SubscriptionListener. Any other variant
 * treats the response as the outcome of posting a SubscriptionPostModel: on success it logs a
 * purchase on RazorpayPaymentGatewayActivity and schedules a PaymentResultRunnable. The
 * activity-result path ignores the variant and shows a returned bitmap in a QuestionFragment's
 * view.
 */
package dorvalio.technologies.doubtbuzzter2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.ui.SubscriptionListener;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;


import androidx.activity.result.ActivityResultCallback;

import com.android.volley.Response;

import org.json.JSONObject;


public final class SubscriptionResponseHandler implements Response.Listener, ActivityResultCallback {
    public final int variant;
    /**
     * Untyped so one class can serve every path: it holds a Gson for variant 0, the payment
     * activity for other variants, or a QuestionFragment for activity results.
     */
    public final Object receiver;
    /**
     * Holds a SubscriptionListener for variant 0, a SubscriptionPostModel for other variants, or
     * the View holding the thumbnail for activity results.
     */
    public final Object argument;

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        // These casts run whatever the variant is, so an instance used here must carry a
        // QuestionFragment and a View.
        QuestionFragment questionFragment = (QuestionFragment) this.receiver;
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) obj;
        Intent intent = activityResult.getData();
        if (activityResult.getResultCode() == android.app.Activity.RESULT_OK && intent != null && intent.getExtras() != null) {
            // The thumbnail is read only from an OK result that carries extras. A missing "data" extra
            // gives a null bitmap, which clears the thumbnail.
            Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
            ImageView imageView = (ImageView) ((View) this.argument).findViewById(R.id.iv_action_thumbnail);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
            questionFragment.actionButton.setText("Save");
        }
    }

    @Override // Response.Listener
    public void onResponse(Object obj) {
        Object obj2 = this.receiver;
        Object obj3 = this.argument;
        switch (this.variant) {
            case 0:
                Gson gson = (Gson) obj2;
                SubscriptionListener subscriptionListener = (SubscriptionListener) obj3;
                JSONObject jSONObject = (JSONObject) obj;
                MyApplication application = MyApplication.instance;
                try {
                    // The anonymous TypeToken subclass supplies the target type. Any parse failure
                    // lands in the catch below and reaches the listener through onError.
                    SubscriptionCheckDto subscriptionCheckDto = (SubscriptionCheckDto) gson.fromJson(jSONObject.toString(), new TypeToken<SubscriptionCheckDto>() {
                    }.getType());
                    // A null DTO is reported to the listener as an invalid response rather than
                    // passed on.
                    if (subscriptionCheckDto != null) {
                        Log.d("getSubscriptionStatus", "API Success: " + subscriptionCheckDto);
                        subscriptionListener.onSubscriptionChecked(subscriptionCheckDto);
                        return;
                    } else {
                        Log.e("getSubscriptionStatus", "Parsed DTO is null");
                        subscriptionListener.onError("Invalid response from server");
                        return;
                    }
                } catch (Exception e) {
                    Log.e("getSubscriptionStatus", "Error parsing API response", e);
                    subscriptionListener.onError("Parsing error: " + e.getMessage());
                    return;
                }
            default:
                SubscriptionPostModel subscriptionPostModel = (SubscriptionPostModel) obj3;
                JSONObject jSONObject2 = (JSONObject) obj;
                int i = RazorpayPaymentGatewayActivity.defaultCode;
                RazorpayPaymentGatewayActivity activity = (RazorpayPaymentGatewayActivity) obj2;
                try {
                    Log.d("apiresultJson", jSONObject2.toString());
                    // A missing success key or a non-Boolean value throws, and the catch turns
                    // that into the technical_problem toast; a false value shows the contact-us
                    // toast.
                    if ((Boolean) jSONObject2.get("success")) {
                        // paymentAmount defaults to 0 when the launching intent lacks it.
                        activity.logPurchaseEvent(subscriptionPostModel.getSubscriptionId(), activity.getIntent().getLongExtra("paymentAmount", 0L));
                        // The congratulation toast shows only when the remote-config flag is
                        // false.
                        if (!FirebaseRemoteConfig.getInstance().getBoolean(activity.getString(R.string.isNewSubscriptionEnable))) {
                            Toast.makeText(activity, "Congratulation you have subscribed", Toast.LENGTH_SHORT).show();
                        }
                        // The no-argument Handler binds to the calling thread's Looper, so the
                        // runnable runs on that thread about 2000 ms after the response.
                        new Handler().postDelayed(new PaymentResultRunnable(activity, jSONObject2), 2000L);
                        return;
                    }
                    Toast.makeText(activity, "Sorry we faced some technical problem, Please contact us.", Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e2) {
                    Log.d("Exception2", e2.getMessage());
                    Toast.makeText(activity, activity.getString(R.string.technical_problem), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }

    public SubscriptionResponseHandler(int i, Object obj, Object obj2) {
        this.variant = i;
        this.receiver = obj;
        this.argument = obj2;
    }
}
