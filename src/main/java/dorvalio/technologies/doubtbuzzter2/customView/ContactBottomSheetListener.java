package dorvalio.technologies.doubtbuzzter2.customView;

/**
 * Host of the contact sheet (CampaignAudioSheet) that can place a call: the sheet keeps its host
 * as a CampaignContactCallback and hands the tapped phone number here (ProPlanSubscriptionActivity
 * dials it).
 */
public interface ContactBottomSheetListener extends CampaignContactCallback {
    void onCallClicked(String phoneNumber);

    /** The sheet went away: the host drops its reference to it. */
    void onBottomSheetDismissed();
}
