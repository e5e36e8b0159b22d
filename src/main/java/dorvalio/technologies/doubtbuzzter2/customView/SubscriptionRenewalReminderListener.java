/*
 * Reacts to the three buttons of a SubscriptionRenewalReminderSheet shown from HomeScreen. Every
 * button dismisses the sheet and reports the choice to the server, and renew also opens
 * CampaignSubscriptionActivity. The class has no constructor of its own, so activity and
 * reminderSheet must be assigned before any click or the callbacks throw.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Context;
import android.content.Intent;

import dorvalio.technologies.doubtbuzzter2.activity.ApiFailureListener;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionRenewalReminder;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionRenewalReminderSheet;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;

public final class SubscriptionRenewalReminderListener implements SubscriptionRenewalReminderSheet.BottomSheetListener {
    public HomeScreen activity;
    public SubscriptionRenewalReminderSheet reminderSheet;
    public androidx.fragment.app.FragmentManager fragmentManager;
    public SubscriptionRenewalReminder reminder;
    public Gson gson;


    public void onRenewClick() {
        this.reminderSheet.dismiss();
        this.sendReminderUpdate(true);
        this.activity.startActivity(new Intent((Context) this.activity, CampaignSubscriptionActivity.class));

    }


    public void onLaterClick() {
        this.reminderSheet.dismiss();
        this.sendReminderUpdate(false);

    }


    public void onCloseClick() {
        this.reminderSheet.dismiss();
        this.sendReminderUpdate(false);

    }

    /**
     * Sends delete as true only for renew and false for later or close, as a GET with no body
     * built by AppUtils.buildUrlWithParams. The request is queued through the BridgeHost instance
     * for the application context.
     */
    public void sendReminderUpdate(boolean isRenewClick) {
        HashMap params = new HashMap();
        params.put("delete", isRenewClick);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/user/subscription/update-subscription-expiration-renewal-reminder", params),
                null,
                new ResponseDispatcher2(15),
                new ApiFailureListener(this.activity.getApplicationContext(), 28)
        );

        BridgeHost.getInstance(this.activity.getApplicationContext()).addToRequestQueue(request);
    }
}
