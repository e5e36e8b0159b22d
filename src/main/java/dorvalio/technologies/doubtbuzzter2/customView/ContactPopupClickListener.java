/*
 * Handles clicks inside the campaign audio contact sheet, with the type fixed at construction
 * choosing among close, back, join, call, phone-row and play/pause actions. Most actions log an
 * analytics event and dismiss the sheet. Join and call then hand off to the host, which is cast to
 * CampaignSubscriptionActivity. Play/pause toggles the sheet's MediaPlayer, icon and progress
 * polling together.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;

import app.dispatch.BaseBottomSheetFragment;
import app.dispatch.DispatchRunnable;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public final class ContactPopupClickListener implements View.OnClickListener {
    public final int type;

    public final CampaignAudioSheet campaignAudioSheet;

    public ContactPopupClickListener(CampaignAudioSheet campaignAudioSheet, int type) {
        this.type = type;
        this.campaignAudioSheet = campaignAudioSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                BaseBottomSheetFragment campaignAudioSheet = this.campaignAudioSheet;
                MyApplication.logFirebaseEvent("contact_us_popup_close_click");
                campaignAudioSheet.dismiss();
                break;
            case 1:
                CampaignAudioSheet campaignAudioSheet2 = this.campaignAudioSheet;
                MyApplication.logFirebaseEvent("contact_us_popup_back_click");
                campaignAudioSheet2.dismiss();
                // Back is forwarded to the activity's dispatcher after the sheet closes, so the
                // activity's own back handling runs; with no activity only the sheet closes.
                if (campaignAudioSheet2.getActivity() != null) {
                    campaignAudioSheet2.getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
                break;
            case 2:
                CampaignAudioSheet campaignAudioSheet3 = this.campaignAudioSheet;
                MyApplication.logFirebaseEvent("contact_us_popup_join_click");
                campaignAudioSheet3.dismiss();
                CampaignContactCallback campaignContactCallback = campaignAudioSheet3.contactCallback;
                // contactCallback must be a CampaignSubscriptionActivity here; any other host
                // makes this cast throw ClassCastException.
                CampaignSubscriptionActivity campaignSubscriptionActivity = (CampaignSubscriptionActivity) campaignContactCallback;
                // Any exception while closing the activity's own contact sheet is ignored so the
                // payment step below still runs; the reference is cleared only after a successful
                // dismiss.
                try {
                    BaseBottomSheetFragment contactSheet = campaignSubscriptionActivity.contactSheet;
                    if (contactSheet != null) {
                        contactSheet.dismiss();
                        campaignSubscriptionActivity.contactSheet = null;
                    }
                } catch (Exception unused) {
                }
                CampaignSubscriptionActivity campaignSubscriptionActivity2 = (CampaignSubscriptionActivity) campaignContactCallback;
                // An empty or missing stored payment type falls back to clicking the banner. The
                // value QR and any other value both call buyNowPreCall, differing only in the
                // paymentInProgress flag they set first.
                if (StringUtils.isEmpty(MyApplication.getString2("key_payment_type"))) {
                    campaignSubscriptionActivity2.bannerLayout.performClick();
                } else if (MyApplication.getString2("key_payment_type").equals("QR")) {
                    // The flag is set before buyNowPreCall, so it stays true even when the call
                    // fails and the toast is shown.
                    campaignSubscriptionActivity2.paymentInProgress = true;
                    try {
                        campaignSubscriptionActivity2.buyNowPreCall();
                    } catch (JSONException e2) {
                        // In the QR path a JSONException shows the same toast as the other path.
                        Toast.makeText(campaignSubscriptionActivity2, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
                    }
                } else {
                    campaignSubscriptionActivity2.paymentInProgress = false;
                    // This branch catches any Exception, wider than the QR branch's JSONException.
                    try {
                        campaignSubscriptionActivity2.buyNowPreCall();
                    } catch (Exception unused2) {
                        Toast.makeText(campaignSubscriptionActivity2, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 3:
                CampaignAudioSheet campaignAudioSheet4 = this.campaignAudioSheet;
                CampaignContactCallback campaignContactCallback2 = campaignAudioSheet4.contactCallback;
                // contactDto must be non-null here, unlike the phone-row case, which checks it.
                String phoneNumber = campaignAudioSheet4.contactDto.getPhoneNumber();
                CampaignSubscriptionActivity campaignSubscriptionActivity3 = (CampaignSubscriptionActivity) campaignContactCallback2;
                MyApplication.logFirebaseEvent("contact_us_popup_call_section_click");
                campaignSubscriptionActivity3.dialPhone(phoneNumber);
                campaignAudioSheet4.dismiss();
                break;
            case 5: {
                // The phone number row: a host that can place calls gets the number.
                CampaignAudioSheet sheet = this.campaignAudioSheet;
                if (sheet.contactDto != null && sheet.contactCallback instanceof ContactBottomSheetListener) {
                    ((ContactBottomSheetListener) sheet.contactCallback).onCallClicked(sheet.contactDto.getPhoneNumber());
                }
                break;
            }
            default:
                CampaignAudioSheet campaignAudioSheet5 = this.campaignAudioSheet;
                MyApplication.logFirebaseEvent("contact_us_popup_audio_control");
                // With no MediaPlayer yet, the toggle logs the event but changes nothing.
                MediaPlayer mediaPlayer = campaignAudioSheet5.mediaPlayer;
                if (mediaPlayer != null) {
                    // isPlaying picks the direction. Pause swaps to the icon that completion also
                    // sets and removes the progress runnable. Start swaps to the icon set on
                    // prepare and posts the runnable again, keeping icon and polling in step with
                    // the player.
                    boolean playing = mediaPlayer.isPlaying();
                    DispatchRunnable progressRunnable = campaignAudioSheet5.progressRunnable;
                    Handler handler = campaignAudioSheet5.progressHandler;
                    if (playing) {
                        campaignAudioSheet5.mediaPlayer.pause();
                        campaignAudioSheet5.playPauseIcon.setImageResource(2131231705);
                        handler.removeCallbacks(progressRunnable);
                    } else {
                        campaignAudioSheet5.mediaPlayer.start();
                        campaignAudioSheet5.playPauseIcon.setImageResource(2131231704);
                        handler.post(progressRunnable);
                    }
                }
                break;
        }
    }
}
