/*
 * Routes clicks on the campaign subscription screen to a single handler, where caseIndex (set at
 * construction) picks the action: opening the fullscreen video, toggling mute, applying a coupon,
 * dialing the contact number, starting a purchase or opening a PDF. The listener keeps no state of
 * its own. It reads and writes the public fields of the CampaignSubscriptionActivity it was given
 * and calls that activity's methods directly. Each clickable view gets its own instance with its
 * own index.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.media3.exoplayer.ExoPlayer;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class CampaignSubscriptionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Indices 0 and 6 behave the same, and any value outside 0 to 6
     * falls through to the default PDF branch.
     */
    public final int caseIndex;
    public final CampaignSubscriptionActivity activity;

    public CampaignSubscriptionClickListener(CampaignSubscriptionActivity campaignSubscriptionActivity, int i) {
        this.caseIndex = i;
        this.activity = campaignSubscriptionActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        CampaignSubscriptionActivity campaignSubscriptionActivity = this.activity;
        switch (i) {
            case 0:
                campaignSubscriptionActivity.openFullscreenVideo();
                return;
            case 1:
                // Case 1 toggles mute and does nothing while the player is null. Only a volume of
                // exactly 0.0 counts as muted, so it switches to 1.0 and swaps the icon. Any other
                // volume, including a partial one such as 0.5, is muted.
                ExoPlayer videoPlayer = campaignSubscriptionActivity.player;
                if (videoPlayer != null) {
                    videoPlayer.getVolume();
                    if (videoPlayer.getVolume() == 0.0f) {
                        campaignSubscriptionActivity.volumeIcon.setImageDrawable(campaignSubscriptionActivity.getResources().getDrawable(2131232051));
                        videoPlayer.setVolume(1.0f);
                    } else {
                        campaignSubscriptionActivity.volumeIcon.setImageDrawable(campaignSubscriptionActivity.getResources().getDrawable(2131231823));
                        videoPlayer.setVolume(0.0f);
                    }
                    return;
                }
                return;
            case 2:
                // Case 2 applies a coupon and is ignored while a purchase is in progress. The
                // input is trimmed, so "  SAVE10 " is stored as "SAVE10", and input that is only
                // whitespace shows the toast instead.
                if (!campaignSubscriptionActivity.buyInProgress) {
                    String trim = campaignSubscriptionActivity.couponInput.getText().toString().trim();
                    if (!trim.isEmpty()) {
                        campaignSubscriptionActivity.setBuyButtonEnabled(true);
                        campaignSubscriptionActivity.couponCode = trim;
                        campaignSubscriptionActivity.fetchBuyPlanData();
                        return;
                    }
                    Toast.makeText(campaignSubscriptionActivity, "Please enter a coupon code", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 3:
                // Cases 3 and 5 both dial the contact number and differ only in the analytics
                // event name. Both do nothing while contactData is null.
                if (campaignSubscriptionActivity.contactData != null) {
                    MyApplication.logFirebaseEvent("contact_us_call_click");
                    campaignSubscriptionActivity.dialPhone(campaignSubscriptionActivity.contactData.getPhoneNumber());
                    return;
                }
                return;
            case 4: {
                // A plan priced at zero is bought directly; otherwise the payment options dialog is shown.
                boolean isFree;
                try {
                    // getFinalPrice is parsed as an integer, so "0" counts as free. "0.00", null
                    // or any non-numeric text throws and falls back to not free, which leads to
                    // the payment dialog.
                    isFree = Integer.parseInt(campaignSubscriptionActivity.selectedPlan.getFinalPrice()) == 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    isFree = false;
                }
                try {
                    if (isFree) {
                        // Free plans skip the payment chooser but still need connectivity. When
                        // offline, a long error snackbar is shown on rootLayout instead.
                        if (AppUtils.isNetworkAvailable(campaignSubscriptionActivity)) {
                            campaignSubscriptionActivity.buyNowPreCall();
                            return;
                        }
                        AppUtils.showErrorSnackbarLong(campaignSubscriptionActivity.rootLayout, campaignSubscriptionActivity.getString(2132018089));
                        return;
                    }
                    // Paid plans get a dialog that cannot be cancelled, so it closes only through
                    // the close icon or a payment option. Index 0 is wired to the txtTryRazorPay
                    // view and index 1 to txtTrySoftPay. Any failure while building the dialog is
                    // only printed.
                    Dialog dialog = new Dialog(campaignSubscriptionActivity);
                    dialog.setContentView(2131559087);
                    dialog.getWindow().getAttributes().windowAnimations = 2132083025;
                    dialog.getWindow().setBackgroundDrawable(campaignSubscriptionActivity.getDrawable(2131230964));
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width dialog
                    // whose height fits its content.
                    dialog.getWindow().setLayout(-1, -2);
                    dialog.setCancelable(false);
                    dialog.findViewById(R.id.imgClose).setOnClickListener(new DialogDismissListener(dialog, 1));
                    dialog.findViewById(R.id.txtTryRazorPay).setOnClickListener(new PaymentClickListener(campaignSubscriptionActivity, dialog, 0));
                    dialog.findViewById(R.id.txtTrySoftPay).setOnClickListener(new PaymentClickListener(campaignSubscriptionActivity, dialog, 1));
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 5:
                if (campaignSubscriptionActivity.contactData != null) {
                    MyApplication.logFirebaseEvent("contact_us_float_btn_click");
                    campaignSubscriptionActivity.dialPhone(campaignSubscriptionActivity.contactData.getPhoneNumber());
                    return;
                }
                return;
            case 6:
                campaignSubscriptionActivity.openFullscreenVideo();
                return;
            default:
                // The default branch hands the activity's infoText to MyApplication.openPdf.
                MyApplication.openPdf(campaignSubscriptionActivity, campaignSubscriptionActivity.infoText);
                return;
        }
    }
}
