/*
 * Runs a subscription checkout screen. On creation it shows a plan shimmer and queues a plan GET.
 * Later steps are started from methods here: a pre-subscribe POST, a QR-code GET, a Glide QR image
 * load, a gateway launch and a final PUT. Their responses go to separate listener objects built
 * with this activity and an integer selector. Fields such as planId, amount, orderId, couponId,
 * qrResponse and userSubscription are shared state that these methods read, so they must be set
 * before the method that reads them runs. refreshTask is posted to the main handler on resume and
 * removed on pause and destroy.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.RazorpayPaymentGatewayActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.CouponDto;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.RazorpayQRCreateResponse;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPreModel;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPaymentScreen extends androidx.appcompat.app.AppCompatActivity {

    private static final String TAG = "SubscriptionPayment";
    public final boolean useDiskCache = true;
    public LinearLayout planContent;
    public final Gson gson = new Gson();

    public SubscriptionModel subscriptionModel;
    public UserSubscriptionDto userSubscription;
    public MaterialCardView option1Card;
    public MaterialCardView option2Card;
    public String planId;
    public String orderId;
    public int amount;
    public RazorpayQRCreateResponse qrResponse;
    public String couponId;
    public ImageView qrImageView;
    public ShimmerFrameLayout qrShimmer, planShimmer;
    public ImageView premiumBadge;
    public ImageView shareIcon;
    public TextView titleText;

    /**
     * Volatile so that a URI written on one thread is seen by reads on another without extra
     * locking.
     */
    public volatile Uri shareUri = null;

    /**
     * Set to true when preSubscribe starts. It is cleared here only on the JSON-error fallback
     * path.
     */
    public boolean preCallInProgress = false; // waiting for preSubscribe callback

    /**
     * Bound to the main looper, so refreshTask always runs on the UI thread. It is separate from
     * handler, which onDestroy treats as possibly null.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty by default. It is forwarded unchanged as an extra by openPaymentGateway.
     */
    public String completedVideoUrl = "";

    public Handler handler;
    public Runnable pendingTask;


    public ActionRunnable refreshTask;


    // ---------------------------------------------------- //
    //   LIFE CYCLE
    // ---------------------------------------------------- //

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_payment_screen);

        // couponId may be null when the launching intent carries no coupon; preSubscribe and
        // openPaymentGateway both accept that.
        couponId        = getIntent().getStringExtra("couponId");
        TextView studyText       = findViewById(R.id.tvStudyText);
        TextView actionButton    = findViewById(R.id.loadingActionTextView);
        TextView PlanName    = findViewById(R.id.tvPlanSubtitle);
        qrImageView     = findViewById(R.id.ivQrCode);
        qrShimmer       = findViewById(R.id.qrShimmerLayout);
        planShimmer     = findViewById(R.id.cardCardShimmer);  // card shimmer wrapper
        planContent     = findViewById(R.id.cardCarContents);
        shareIcon       = findViewById(R.id.ivFooterProfilePic);
        premiumBadge    = findViewById(R.id.premiumBadge);

        option1Card  = findViewById(R.id.cardOption1);

        option2Card   = findViewById(R.id.cardOption2);

        titleText       = findViewById(R.id.tvFeatureTitle);

        // Both cards share one listener class; the trailing 0 or 1 tells the listener which card
        // was tapped.
        option1Card.setOnClickListener(new PaymentOptionClickListener(this, 0));

        option2Card.setOnClickListener(new PaymentOptionClickListener(this, 1));

        if (MyApplication.isPremiumUser())
            premiumBadge.setVisibility(View.GONE);

        // The plan area stays in shimmer until something calls setPlanLoading(false) after the
        // plan response is handled.
        setPlanLoading(true);

        String url  = AppUtils.buildUrlWithParams("/secure/api/v2/subscription/plan/", new HashMap<>());

        // Success and error use the same callback class, told apart by the selector, 0 for the
        // response and 3 for the error.
        JsonObjectRequest request = new JsonObjectRequest(0 /* GET */, url, null,
                new SubscriptionPaymentCallback(this, 0), new SubscriptionPaymentCallback(this, 3)
        );

        BridgeHost.getInstance(getApplicationContext())
                .addToRequestQueue(request);

        // Created last in onCreate, but onResume always follows onCreate, so refreshTask is
        // non-null before it is posted.
        refreshTask = new ActionRunnable(this, 14);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        mainHandler.removeCallbacks(refreshTask);

        // handler and pendingTask can both be null here, so each is checked before removeCallbacks
        // is called.
        if (handler != null && pendingTask != null)
            handler.removeCallbacks(pendingTask);
    }

    /* ---------------------------------------------------------------------- */
    /*  Paused / Resumed                                                      */
    /* ---------------------------------------------------------------------- */

    @Override
    public final void onPause() {
        super.onPause();
        // Removing the task while paused stops it from running when the screen is not in front.
        mainHandler.removeCallbacks(refreshTask);


    }

    @Override
    public final void onResume() {
        super.onResume();
        // Removing before posting keeps at most one pending copy of refreshTask in the queue, even
        // if resume happens more than once.
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.post(refreshTask);
    }

    /**
     * Looks up a row container by id, then its inner tvRowText view. If either is missing the call
     * does nothing and does not fail.
     */
    public final void setRowLabel(int rowId, String labelText) {
        View row = findViewById(rowId);
        if (row == null) return;
        TextView txt = row.findViewById(R.id.tvRowText);
        if (txt != null) txt.setText(labelText);
    }



    // ---------------------------------------------------- //
    //   PLAN LOAD SHIMMER
    // ---------------------------------------------------- //

    public final void setPlanLoading(boolean loading) {
        // Shimmer and content always have opposite visibility: loading shows the shimmer and hides
        // the plan content, and not loading does the reverse.
        if (loading) {
            planShimmer.startShimmer();
            planShimmer.setVisibility(View.VISIBLE);
            planContent.setVisibility(View.GONE);
        } else {
            planShimmer.stopShimmer();
            planShimmer.setVisibility(View.GONE);
            planContent.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------- //
    //   QR SHIMMER
    // ---------------------------------------------------- //
    public final void setQrLoading(boolean loading) {
        // Same toggle as setPlanLoading, for the QR area: the shimmer and the QR ImageView are
        // never shown together.
        if (loading) {
            qrShimmer.startShimmer();
            qrShimmer.setVisibility(View.VISIBLE);
            qrImageView.setVisibility(View.GONE);
        } else {
            qrShimmer.stopShimmer();
            qrShimmer.setVisibility(View.GONE);
            qrImageView.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------- //
    //   SUBSCRIPTION PRE-CALL  (before QR)
    // ---------------------------------------------------- //
    public final void preSubscribe(PendingAction onSuccess) {

        preCallInProgress = true;

        Log.d(TAG, "subscriptionPreCall — planId=" + planId + "  amount=" + amount + "  orderId=" + orderId);

        SubscriptionPreModel registerModel = new SubscriptionPreModel();
        registerModel.setUserId(MyApplication.getString2("userId"));
        registerModel.setSubscriptionPlanId(planId);

        // A fresh 8-character id is sent as the order id for this call. The orderId field logged
        // above is not what the body carries.
        String randomOrderId = generateRandomId();
        registerModel.setOrderId(randomOrderId);
        registerModel.setTotalAmount(amount);

        // A coupon is attached only when couponId is neither null nor empty. An empty string is
        // treated the same as no coupon.
        if (couponId != null && !couponId.isEmpty()) {
            CouponDto couponPayLoad = new CouponDto();
            couponPayLoad.setCode(couponId);
            registerModel.setCoupon(couponPayLoad);
            Log.d(TAG, "Coupon applied: " + couponId);
        }

        JSONObject body;
        try {
            // Gson produces a JSON string, which is then parsed into the JSONObject that the
            // request needs as its body.
            body = new JSONObject(gson.toJson(registerModel));
            Log.d(TAG, "subscriptionPreCall-body: " + body);

        } catch (JSONException e) {
            // If the body cannot be built, the flag is cleared and the flow skips straight to
            // requestQrCode with the same pending action, so the user is not stuck.
            Log.e(TAG, "subscriptionPreCall JSON error — skipping to QR", e);
            preCallInProgress = false;
            requestQrCode(onSuccess);
            return;
        }

        String url = AppUtils.buildUrlWithParams("/secure/user/subscription", new HashMap<>());

        JsonObjectRequest request = new JsonObjectRequest(
                1 /* POST */,
                url,
                body,
                new SubscriptionPaymentCallback(this, onSuccess, 13),
                new ScreenErrorListener(this, this, onSuccess, 2)
        );

        BridgeHost.getInstance(this).addToRequestQueue(request);
    }


    // ---------------------------------------------------- //
    //   QR REQUEST
    // ---------------------------------------------------- //
    public final void requestQrCode(PendingAction onSuccess) {

        // A non-null action takes over: it runs, and no QR request is made. Only a null action
        // fetches a QR code.
        if (onSuccess != null) {
            onSuccess.run();
            return;
        }

        setQrLoading(true);
        Log.i("QRCODEPAYMENT", "Requesting QR — amount=" + amount + "  planId=" + planId + "  orderId=" + orderId);

        // The map is a raw HashMap because it mixes String values with the int amount.
        HashMap params = new HashMap<>();
        params.put("orderId",          orderId);
        params.put("subscriptionPlanId", planId);
        params.put("paymentAmount", amount);
        String transactionId = getIntent().getStringExtra("transactionId");
        // A missing transactionId extra is sent as an empty string rather than omitted.
        params.put("transactionId", transactionId != null ? transactionId : "");
        String url = AppUtils.buildUrlWithParams("/secure/razorpay/create-qr-code", params);

        JsonObjectRequest request = new JsonObjectRequest(
                0 /* GET */, url, null,
                new SubscriptionPaymentCallback(this, 2),
                new SubscriptionPaymentCallback(this, 5)
        );
        BridgeHost.getInstance(getApplicationContext())
                .addToRequestQueue(request);
    }

    // ---------------------------------------------------- //
    //   LOAD QR IMAGE
    //   Flow: image_url → Glide → ImageView
    // ---------------------------------------------------- //
    public final void loadQrImage() {
        // Requires qrResponse to be set already. If it is null, this line throws before any image
        // is requested.
        com.bumptech.glide.load.model.GlideUrl glideUrl = new com.bumptech.glide.load.model.GlideUrl(qrResponse.getImage_url());

        // Build Glide request
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> fullRequest = com.bumptech.glide.Glide.with(this.getApplicationContext())
                .load(glideUrl);

        com.bumptech.glide.request.RequestOptions requestOptions;
        // useDiskCache is a final true field, so the FitCenter branch is the one that runs.
        if (useDiskCache) {
            final com.bumptech.glide.load.resource.bitmap.FitCenter sig =
                    new com.bumptech.glide.load.resource.bitmap.FitCenter();
            requestOptions = new com.bumptech.glide.request.RequestOptions()
                    .transform(sig);
        } else {
            requestOptions = new com.bumptech.glide.request.RequestOptions();
        }

        // ImageLoadCallback receives the load result. Its selector 3 decides how success or
        // failure is handled.
        fullRequest
                .apply(requestOptions)
                .listener(new ImageLoadCallback(this, 3))
                .into(qrImageView);
    }

    // ---------------------------------------------------- //
    //   OPEN PAYMENT GATEWAY
    // ---------------------------------------------------- //
    public final void openPaymentGateway(int amount, String orderId, UserSubscriptionDto userSubscription) {
        // The amount and orderId used below are the parameters, which hide the fields of the same
        // names. planId, completedVideoUrl and couponId come from the fields.
        Intent intent = new Intent(this, RazorpayPaymentGatewayActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("completedVideoUrl", completedVideoUrl);
        intent.putExtra("couponId", couponId);
        // amount is sent as a String, so an amount of 499 arrives as "499" in the gateway
        // activity.
        intent.putExtra("amount", String.valueOf(amount));

        // This putExtra call only compiles if UserSubscriptionDto is Serializable or Parcelable.
        intent.putExtra("userSubscriptionDto",userSubscription);

        // The intent extras are copied into a map with string values and tagged with the target
        // screen before being logged, and only then is the gateway started.
        HashMap mapLog = AppUtils.stringifyValues(
                AppUtils.intentExtrasToMap(intent));
        mapLog.put("screen", "RazorpayPaymentGatewayActivity");

        MyApplication.logEvent("payment_transaction_initiated", mapLog);
        startActivity(intent);
    }


    // ---------------------------------------------------- //
    //   BUYNOW POST CALL
    // ---------------------------------------------------- //
    public final void submitSubscriptionPayment(String transactionId) {
        Log.d(TAG, "buyNowPostCall() called with transactionId=" + transactionId);

        // Without userSubscription there is no invoice or subscription id for the body, so the
        // user is told to restart and nothing is sent.
        if (userSubscription == null) {
            Log.e(TAG, "userSubscriptionDto is NULL — cannot proceed");
            Toast.makeText(this, "Session error. Please restart the screen.", Toast.LENGTH_SHORT).show();
            return;
        }

        SubscriptionPostModel postModel = new SubscriptionPostModel();
        // The status is always sent as the enum name "SUCCESS", whatever transactionId holds.
        postModel.setPaymentStatus(PaymentStatus.SUCCESS.name());
        postModel.setInvoiceId(userSubscription.getInvoiceId());
        postModel.setTransactionId(transactionId);
        postModel.setSubscriptionId(userSubscription.getId());

        // orderId comes from the field, not from the random id generated in preSubscribe.
        postModel.setOrderId(orderId);


        JSONObject body;
        try {
            body = new JSONObject(gson.toJson(postModel));
        } catch (JSONException e) {
            Log.e(TAG, "buyNowPostCall JSON error", e);
            // A serialization failure is only logged: no request is sent and the user sees no
            // message.
            return;
        }

        // Same endpoint as the pre-call POST. Here it receives an update carrying the payment
        // details.
        String url = AppUtils.buildUrlWithParams("/secure/user/subscription", new HashMap<>());

        JsonObjectRequest request = new JsonObjectRequest(
                2 /* PUT */, url, body,
                new SubscriptionPaymentCallback(this, postModel, transactionId, 7),
                new ScreenErrorListener(this, this, 0)
        );
        BridgeHost.getInstance(getApplicationContext()).addToRequestQueue(request);

    }


    /**
     * Facebook purchase event
     */
    public final void logFacebookPurchase(String planName, double price) {
        // The logger is tied to this activity's context. The price is passed as the event's value
        // to sum, in INR.
        com.facebook.appevents.AppEventsLogger logger = com.facebook.appevents.AppEventsLogger.newLogger(this);

        Bundle params = new Bundle();
        params.putString("fb_currency", "INR");
        params.putString("fb_content_type", "product");
        params.putString("fb_content_id", planName);
        // The content list is built by string concatenation with single quotes, so a planName that
        // contains a quote changes its shape.
        params.putString("fb_content",
                "[{'id': '" + planName + "', 'quantity': 1}]");


        logger.logEvent("fb_mobile_purchase", price, params);
    }

    /**
     * Picks 8 characters from the alphabet string below, each chosen on its own, so repeats are
     * possible.
     */
    public static String generateRandomId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz";
        StringBuilder sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            // Math.random() is in [0,1), so the index stays within [0, length-1]. With the
            // 61-character alphabet, 0.5 gives (int)30.5 = 30, which is '4' in the digit run.
            sb.append(chars.charAt((int) (Math.random() * chars.length())));
        }
        return sb.toString();
    }

    /**
     * Writes the bitmap to one fixed file name in the cache directory, so each call overwrites the
     * previous QR image.
     */
    public static Uri saveQrBitmapToUri(SubscriptionPaymentScreen context, Bitmap bitmap) {
        try {
            File file = new File(context.getCacheDir(), "qr_share.png");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }

            // The authority is the package name plus ".provider". getUriForFile fails unless a
            // FileProvider with that authority covers the cache directory.
            return FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".provider",
                    file
            );

        } catch (Exception e) {
            Log.e("ShareQR", "saveBitmapAndGetUri failed", e);
            return null;
        }
    }

    public final void logPaymentFailure(String reason, String jsonString) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("Subscription_plan_Id", planId);
        eventMap.put("amount", String.valueOf(amount));
        // The failure reason and the raw JSON are joined with " | " into a single action string.
        eventMap.put("action", "PaymentError reason QR Code = " + reason + " | " + jsonString);
        MyApplication.logEvent("Payment_failed", eventMap);
    }

    public final void shareQrCode(Uri shareUri, String planName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        intent.putExtra(Intent.EXTRA_TEXT, planName);
        // The read grant lets the app chosen to receive the share open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(intent, "Share Payment QR"));
    }


    public final void populateFeatureLabels() {
        String planName = getIntent().getStringExtra("planName");
        // Falls back to the placeholder title when the intent carries no planName.
        if (planName == null) planName = "Batch Title";


        // Only the first row uses dynamic text; the other six labels are fixed strings.
        setRowLabel(R.id.featureBatchTitle , planName   );
        setRowLabel(R.id.featureLiveClasses, "Live Classes");
        setRowLabel(R.id.featureTopperNotes, "Topper Notes");
        setRowLabel(R.id.featureFreeRewards, "Free Rewards");
        setRowLabel(R.id.featureStudentCommunity, "Student Community");
        setRowLabel(R.id.featureRecordedLectures, "Recorded Lectures");
        setRowLabel(R.id.featureDoubtSupport, "Doubt Support");
    }



}
