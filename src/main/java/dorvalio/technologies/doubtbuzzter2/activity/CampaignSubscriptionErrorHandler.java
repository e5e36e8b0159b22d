/*
 * Reports a failed request from the campaign subscription screen in one of four ways, chosen by
 * mode: a long error snackbar, disabling the buy button, a long toast, or a log entry followed by
 * a short payment-failure toast. Every branch acts on the stored activity's views or context
 * rather than holding any state of its own.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.VolleyError;
import dorvalio.technologies.doubtbuzzter2.R;

/**
 * Error callback for CampaignSubscriptionActivity requests; mode chooses how the failure is
 * reported.
 */
public final class CampaignSubscriptionErrorHandler extends app.playback.PlayerBase {

    // Selects how the error is reported to the user.
    public final int mode;

    /**
     * Activity whose root layout, buy button and context the callback acts on; this is not the
     * activity handed to the superclass constructor.
     */
    public final dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity activity;

    /**
     * The first activity is kept for reporting, while the second goes to the superclass together
     * with the constant 3.
     */
    public CampaignSubscriptionErrorHandler(dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity campaignSubscriptionActivity, dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity campaignSubscriptionActivity2, int i) {
        super(campaignSubscriptionActivity2, 3);
        this.mode = i;
        this.activity = campaignSubscriptionActivity;
    }

    @Override
    public final void onErrorMessage(VolleyError apiError) {
        int i = this.mode;
        dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity campaignSubscriptionActivity = this.activity;
        switch (i) {
            case 0:
                // A null message falls back to the generic_error_new string, so a missing message
                // still yields readable snackbar text.
                dorvalio.technologies.doubtbuzzter2.common.AppUtils.showErrorSnackbarLong(campaignSubscriptionActivity.rootLayout, apiError.getMessage() != null ? apiError.getMessage().toString() : campaignSubscriptionActivity.getString(R.string.generic_error_new));
                return;
            case 1:
                int i2 = dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity.INITIAL_STATE;
                // Mode 1 shows nothing and only disables the buy button.
                campaignSubscriptionActivity.setBuyButtonEnabled(false);
                return;
            case 2:
                // Mode 2 shows the raw message in a long toast.
                android.widget.Toast.makeText(campaignSubscriptionActivity, apiError.getMessage(), android.widget.Toast.LENGTH_LONG).show();
                return;
            default:
                // Any mode other than 0, 1 or 2 lands here: it logs under BUY_NOW_FLOW, adds the
                // detailed message only when one exists, and still toasts; string concatenation
                // turns a null message into the text null.
                android.util.Log.e("BUY_NOW_FLOW", "API Error Occurred!");
                if (apiError.getMessage() != null) {
                    util.ViewInflater.logErrorMessage(apiError, new StringBuilder("Error Message: "), "BUY_NOW_FLOW");
                }
                android.widget.Toast.makeText(campaignSubscriptionActivity, "Payment Failed: " + apiError.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
