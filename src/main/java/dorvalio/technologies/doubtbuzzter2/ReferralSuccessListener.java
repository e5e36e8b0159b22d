package dorvalio.technologies.doubtbuzzter2;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Success listener that launches a flow for the activity when the result's status is 3.
 */
public final class ReferralSuccessListener implements OnSuccessListener {

    /**
     * Reference to the parent activity.
     */
    public final ReferAndEarn referAndEarn;

    /**
     * Constructor to initialize the listener with the parent activity.
     *
     * @param referAndEarn Reference to the parent activity.
     */
    public ReferralSuccessListener(ReferAndEarn referAndEarn) {
        this.referAndEarn= referAndEarn;
    }

    @Override
    public void onSuccess(Object object) {
        // The result must be an AppUpdateInfo.
        AppUpdateInfo reviewInfo = (AppUpdateInfo) object;
        ReferAndEarn referAndEarn= this.referAndEarn;
        int defaultCode = ReferAndEarn.defaultCode;
        referAndEarn.getClass();

        // Only status 3 launches the flow; any other status does nothing.
        if (reviewInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                // Launch the flow with request code 101
                referAndEarn.referralHelper.startUpdateFlowForResult(reviewInfo, AppUpdateType.IMMEDIATE, referAndEarn, 101);
            } catch (IntentSender.SendIntentException e) {
                // A launch failure is only printed, and the user sees nothing.
                e.printStackTrace();
            }
        }
    }
}
