/*
 * Shows the user's subscriptions in active and inactive tabs, with help and invoice actions.
 * onCreate starts a shimmer and requests the subscription list. switchTab shows a tab by copying
 * its source list into the list the adapter displays. Other methods request a plan's benefits or
 * payment status, open an invoice PDF or a WhatsApp chat, and manage a non-cancelable status
 * dialog that onDestroy and dismissLoadingDialog close.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.core.content.ContextCompat;


import app.bridge.JsonObjectRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter3;
import app.bridge.BridgeHost;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MySubscriptions extends BasePopUpActivity {

    public LinearLayout emptyLayout, headerLayout, supportLayout, benefitsLayout;
    public static final int DEFAULT_TAB = 0;
    public TextView emptyText;
    public ProgressBar progressBar;
    public MultiTypeAdapter3 subscriptionAdapter;
    public ShimmerFrameLayout shimmerFrameLayout;
    public TextView activeTabText, inactiveTabText;
    public MaterialCardView activeTab, inActiveTab;
    public RecyclerView recyclerView;
    /**
     * Source lists for the two tabs; switchTab copies from them, so they keep their contents when
     * tabs are switched.
     */
    public final ArrayList<Object> activeList = new ArrayList<>();
    public final ArrayList<Object> inActiveList = new ArrayList<>();
    /**
     * The adapter is given this exact list in onCreate and the field is final. It must be changed
     * in place and followed by notifyDataSetChanged.
     */
    public final ArrayList<Object> items = new ArrayList<>();

    public CardView activeCardView, inactiveCardView;
    /**
     * Holds the status dialog from showAnalysingDialog; dismissLoadingDialog sets it back to null.
     */
    public Dialog mydialog;

    public final Gson gson = new Gson();
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558483);

        emptyText = findViewById(2131363762);
        emptyLayout = findViewById(2131363761);
        progressBar = findViewById(2131364034);
        supportLayout = findViewById(2131363699);
        benefitsLayout = findViewById(2131362173);
        shimmerFrameLayout = findViewById(2131364411);
        headerLayout = findViewById(2131362111);
        activeTabText = findViewById(2131362032);
        inactiveTabText = findViewById(2131362971);
        activeTab = findViewById(2131362031);
        inActiveTab = findViewById(2131362970);
        recyclerView = findViewById(2131364843);
        activeCardView = findViewById(2131363123);
        inactiveCardView = findViewById(2131364624);


        // The adapter's list, host and context are assigned directly after construction with 15.
        subscriptionAdapter = new MultiTypeAdapter3(15);
        subscriptionAdapter.items = this.items;
        subscriptionAdapter.host = this;
        subscriptionAdapter.context = this;
        ViewInflater.setupLinearLayout(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(subscriptionAdapter);


        // Each click listener carries a mode that picks its action; modes 0 to 4 are attached
        // here, and mode 5 goes to the dialog's image.
        activeCardView.setOnClickListener(
                new MySubscriptionsClickListener(this, 0));

        inactiveCardView.setOnClickListener(
                new MySubscriptionsClickListener(this, 1));

        activeTab.setOnClickListener(
                new MySubscriptionsClickListener(this, 2));

        inactiveTabText.setOnClickListener(
                new MySubscriptionsClickListener(this, 3));

        headerLayout.setOnClickListener(new MySubscriptionsClickListener(this, 4));

        // Started before the request is queued; no method in this class stops it.
        shimmerFrameLayout.startShimmer();

        String url = AppUtils.buildUrlWithParams("/secure/user/subscription",new HashMap<>());


        // Successes go to SubscriptionHistoryResponseListener mode 0 and failures to ErrorCallback
        // mode 12. The casts select ErrorCallback's constructor that takes an Object and a
        // Context.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new SubscriptionHistoryResponseListener(this, 0),
                new ErrorCallback((Object) this, (Context) this, 12));

        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);




    }

    /**
     * Shows the progress bar and requests the plan's benefits. The response goes to
     * SubscriptionHistoryResponseListener mode 1 and failures to ApiFailureListener mode 4. No
     * method in this class hides the bar again.
     */
    public final void loadBenefits(final String planId) {
        progressBar.setVisibility(View.VISIBLE);

        // API URL
        HashMap<String, String> params = new HashMap<>();
        params.put("planId", planId);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/subscription/benefits", params), null
                , new SubscriptionHistoryResponseListener(this, 1), new ApiFailureListener(this, 4));
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public final void onBackPressed() {
        // Saves true under GoToProfileFragment before the default back handling runs.
        MyApplication.saveData(true,"GoToProfileFragment");
        super.onBackPressed();
    }

    /**
     * Gives the chosen tab a filled background with no stroke, and the other a 1 px stroke with
     * translucent colors. It then copies that tab's source list into items. An empty tab hides the
     * list and shows a message that differs per tab.
     */
    public final void switchTab(boolean isActiveTab) {
        if (isActiveTab) {
            activeTab.setCardBackgroundColor(this.getColor(2131101145));
            activeTab.setStrokeWidth(0);
            activeTabText.setTextColor(this.getColor(2131101196));
            inActiveTab.setCardBackgroundColor(this.getColor(2131101196));
            inActiveTab.setStrokeWidth(1);
            inActiveTab.setStrokeColor(Color.parseColor("#2605040E"));
            inactiveTabText.setTextColor(Color.parseColor("#80000000"));
            // Cleared and refilled in place so the adapter, which shares this list, sees the new
            // rows.
            items.clear();
            items.addAll(activeList);
            subscriptionAdapter.notifyDataSetChanged();
            if (items.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getString(2132018744));
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            inActiveTab.setCardBackgroundColor(this.getColor(2131101145));
            inActiveTab.setStrokeWidth(0);
            inactiveTabText.setTextColor(this.getColor(2131101196));
            activeTab.setCardBackgroundColor(this.getColor(2131101196));
            activeTab.setStrokeWidth(1);
            activeTab.setStrokeColor(Color.parseColor("#2605040E"));
            activeTabText.setTextColor(Color.parseColor("#80000000"));
            items.clear();
            items.addAll(inActiveList);
            subscriptionAdapter.notifyDataSetChanged();

            if (items.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getString(2132018732));
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Asks the system for a PDF viewer; FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back
     * stack once it is left. If no app handles PDFs, resolveActivity returns null and a
     * FullScreenImageDialog is shown instead. Any exception gives a toast.
     */
    public final void openInvoice(String invoiceURL) {
        Log.i("INVOICE ::", invoiceURL);
        Log.i("INVOICEURL", invoiceURL);
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setDataAndType(Uri.parse(invoiceURL), "application/pdf");
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            PackageManager packageManager = getPackageManager();
            if (myIntent.resolveActivity(packageManager) != null) {
                Intent intent = Intent.createChooser(myIntent, "Open File");
                startActivity(intent);
            } else {
                FullScreenImageDialog dialog = new FullScreenImageDialog(this);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error occurred", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the send URL with the number from MyApplication.getWhatsappNumber, limited to the
     * package com.whatsapp. If that app is missing, startActivity throws ActivityNotFoundException
     * and the toast is shown.
     */
    public final void openWhatsApp() {
        try {
            Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + MyApplication.getWhatsappNumber());

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setData(uri);

            startActivity(sendIntent);
        }catch (Exception e){
            Toast.makeText(this, "No Whatsapp Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Title and message views of the status dialog, looked up again each time showAnalysingDialog
     * runs.
     */
    public TextView txtTitle,txtMsg;
    public final void showAnalysingDialog(String planId,String productId) {
        // A dialog cannot be shown on a finishing or destroyed activity, so in that state nothing
        // happens.
        if (!this.isFinishing() && !this.isDestroyed()) {
            try{
                mydialog = new Dialog(this);
                mydialog.setContentView(2131559029);
                mydialog.getWindow().getAttributes().windowAnimations = 2132083025;
                mydialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, 2131230964));
                mydialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Back presses and outside touches do not close the dialog; it closes through
                // dismiss calls such as dismissLoadingDialog or onDestroy.
                mydialog.setCancelable(false);
                mydialog.show();
                // The payment check is queued right after the dialog appears, before its texts are
                // set.
                checkPaymentStatus(planId,productId);
                txtTitle = mydialog.findViewById(2131362750);
                txtMsg = mydialog.findViewById(2131362748);
                txtTitle.setText(getString(2132019399));
                // The message comes from Firebase Remote Config under a key made of a string
                // resource followed by the value stored as My_Lang, so each language can have its
                // own text.
                txtMsg.setText(FirebaseRemoteConfig.getInstance().getString(getString(2132017841) + MyApplication.getString2("My_Lang")));
                ImageView imageLeftArr2 = mydialog.findViewById(2131362747);
                imageLeftArr2.setOnClickListener(new MySubscriptionsClickListener(this, 5));
            } catch (Exception e){
                Log.d("setAnalysingDialog: ",e.getMessage());
            }
        }

    }

    /**
     * Queues a plan status check. productId is not sent; it is handed to ResponseDispatcher mode
     * 17 for use with the answer. Failures go to ApiFailureListener mode 3, and the BridgeHost
     * instance is taken from the application context.
     */
    public final void checkPaymentStatus(String planId, String productId) {
        Log.d("checkPaymentStatus", "API STATUS :" + "Api call");

        // API URL
        HashMap<String, String> params = new HashMap<>();
        params.put("planId", planId);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/razorpay/check-plan-status", params), null
                , new ResponseDispatcher(this, productId, 17), new ApiFailureListener(this, 3));

        BridgeHost.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }



    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Dismisses any dialog that was created, even one already hidden, so none stays attached
        // to the destroyed activity's window.
        if(mydialog != null){
            mydialog.dismiss();
        }
    }

    /**
     * Dismisses only a dialog that is showing and then drops the reference; a dialog that was
     * created but is hidden keeps its reference until onDestroy.
     */
    public final void dismissLoadingDialog() {
        if (mydialog != null && mydialog.isShowing()) {
            mydialog.dismiss();
            mydialog = null;
        }
    }
}
