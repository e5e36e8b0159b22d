/*
 * Shows a QR code for paying a subscription plan. onCreate fills plan and price views from intent
 * extras and starts a countdown timer. It then queues a GET request for the QR code, whose handler
 * is expected to set qrResponse before loadQrImage draws the image. A repeating refresh task runs
 * through handler only while the activity is resumed. Lifecycle callbacks remove pending tasks and
 * cancel the timer so nothing fires after the activity is gone.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.util.TypedValue;
import androidx.core.widget.TextViewCompat;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.RazorpayQRCreateResponse;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.facebook.appevents.AppEventsLogger;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import com.bumptech.glide.load.model.GlideUrl;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.Gson;

import java.util.HashMap;

public class QRCodePaymentActivity extends BaseActivity {
    public final Gson gson = new Gson();
    public RazorpayQRCreateResponse qrResponse;
    /**
     * Created with the constructing thread's looper, the main thread for an activity, so posted
     * tasks may touch views.
     */
    public final Handler handler = new Handler();
    public ImageView qrImageView;
    public TextView planNameView, costPriceView, amountView, infoView;
    public LinearProgressIndicator progressIndicator;
    public CardView payCard;
    public JsonObjectRequest paymentRequest;
    public ShimmerFrameLayout shimmerLayout;
    public UserSubscriptionDto userSubscription;
    public CountDownTimer countDownTimer;
    /**
     * Read once when the class loads; remote-config values fetched later do not change it.
     */
    public static final long COUNTDOWN_DURATION = FirebaseRemoteConfig.getInstance().getLong("qr_code_count_down_timer");
    public ActionRunnable refreshTask;
    public DeferredActionRunnable countdownTask;
    public Handler countdownHandler;
    public String subscriptionPlanId;
    public static final int UNUSED_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_bottom_sheet_qr_payment);
        qrImageView = findViewById(R.id.qr_image);
        planNameView = findViewById(R.id.plan_name);
        costPriceView = findViewById(R.id.cost_price);
        amountView = findViewById(R.id.amount);
        progressIndicator = findViewById(R.id.progress_indicator);
        infoView = findViewById(R.id.info);
        payCard =findViewById(R.id.pay_card);
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        subscriptionPlanId = getIntent().getStringExtra("subscriptionPlanId");

        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(costPriceView, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(amountView, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        planNameView.setText(getIntent().getStringExtra("planName"));
        costPriceView.setPaintFlags(costPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // With costPrice "999", the text reads "₹999", struck through in red as the old price.
        costPriceView.setText("₹" + getIntent().getStringExtra("costPrice"));
        costPriceView.setTextColor(getResources().getColor(R.color.red));
        // A missing paymentAmount extra shows "₹0".
        amountView.setText("₹" + getIntent().getIntExtra("paymentAmount",0));
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Subscription_plan_Id", getIntent().getStringExtra("planName"));
        params.put("mode", "qr_payment_mode");
        params.put("amount", getIntent().getIntExtra("paymentAmount",0)+"");
        MyApplication.logFirebaseEventWithParams("subscription_interested_customer", params);
        userSubscription = (UserSubscriptionDto) getIntent().getSerializableExtra("userSubscriptionDto");
        payCard.setOnClickListener(new PaymentCloseClickListener(this,0));
        ImageView closeIcon = findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new PaymentCloseClickListener(this,1));

        // The timer's length and tick interval are both the remote-config value, so ticks are
        // never spaced more finely than the whole window.
        countDownTimer = new ActivityCountDownTimer(this, COUNTDOWN_DURATION, COUNTDOWN_DURATION,2);
        countDownTimer.start();

        shimmerLayout.setVisibility(View.VISIBLE);
        Log.i("QRCODEPAYMENTData", "TOTAL AMOUNT :: " + getIntent().getIntExtra("paymentAmount",0));
        HashMap<String, Object> valuesMap = new HashMap<String, Object>();
        valuesMap.put("orderId", getIntent().getStringExtra("orderId"));
        valuesMap.put("subscriptionPlanId", getIntent().getStringExtra("subscriptionPlanId"));
        valuesMap.put("paymentAmount", getIntent().getIntExtra("paymentAmount",0));
        valuesMap.put("transactionId", getIntent().getStringExtra("transactionId"));

        String cashfreeCreatePaymentApi =  AppUtils.buildUrlWithParams("/secure/razorpay/create-qr-code", valuesMap);
        // The order, plan, amount and transaction values go to the QR-creation endpoint. Success
        // is passed to ResponseHandler and failure to PaymentErrorLogListener.
        paymentRequest = new JsonObjectRequest(
                Request.Method.GET,cashfreeCreatePaymentApi,
                null,new ResponseHandler(this,2), new PaymentErrorLogListener(this,0));
        BridgeHost.getInstance(getApplicationContext()).addToRequestQueue(paymentRequest);
                // Created after the request is queued but still inside onCreate, so it exists
                // before onResume first posts it.
                refreshTask = new ActionRunnable(this,8);
    }

    /**
     * Precondition: qrResponse must already be assigned, otherwise reading the image URL throws.
     * Glide loads with the application context, so the request is not bound to this activity's
     * lifecycle, and the result goes to ImageLoadCallback.
     */
    public static void loadQrImage(QRCodePaymentActivity activity) {
        String qrImageUrl = activity.qrResponse.getImage_url();


        GlideUrl glideUrl = new GlideUrl(qrImageUrl);

        Glide.with(activity.getApplicationContext())
                .load(glideUrl)
                .listener(new ImageLoadCallback(activity, 2))
                .into(activity.qrImageView);

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the refresh loop while the screen is not visible.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Start the repeating task when the activity becomes visible
        handler.removeCallbacks(refreshTask);
        // Removing first guarantees only one pending copy if onResume runs again.
        handler.post(refreshTask);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null checks cover a destroy that happens before these tasks were created.
        if(handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
        if(countdownHandler != null && countdownTask != null) {
            countdownHandler.removeCallbacks(countdownTask);
        }
        if(countDownTimer != null) {
            // Cancelling keeps the timer from calling back into a destroyed activity.
            countDownTimer.cancel();
        }
    }

    /**
     * Logs a purchase event with an INR amount and a single-item content description. The amount
     * is passed as the event's value to sum.
     */
    public final void logPurchaseEvent(String itemId, double amount) {
        AppEventsLogger logger = AppEventsLogger.newLogger(this);

        // Create a Bundle for additional purchase details
        Bundle params = new Bundle();
        params.putString("fb_currency", "INR");   // Currency
        params.putString("fb_content_type", "product");  // Content type
        params.putString("fb_content_id", itemId);  // Item ID

        // For itemId "plan42" this gives [{'id': 'plan42', 'quantity': 1}].
        params.putString("fb_content", "[{'id': '" + itemId + "', 'quantity': 1}]");

        // Log the event with the amount
        logger.logEvent("fb_mobile_purchase", amount, params);
    }
}
