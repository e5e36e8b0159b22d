/*
 * Handles clicks on the subject-choice chat screen, using an action code fixed at construction to
 * pick one of several behaviours on the shared ChatScreenChooseSubjectForChat activity. Action 0
 * opens the drawer. Action 1 builds and shows a trial dialog filled from Remote Config strings.
 * Actions 2 and 3 tear down the how-to video and start another screen, and action 4 logs an event
 * and shows a how-to video. Any other code dismisses the trial dialog. Action 1 gives its start
 * card a new instance with code 5, so one listener builds the dialog and another closes it through
 * the activity's trialDialog field.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;

import ui.ViewUtils2;

import java.util.HashMap;

public final class ChatSubjectClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0 to 4 falls to the default branch,
     * which dismisses the trial dialog.
     */
    public final int action;
    public final ChatScreenChooseSubjectForChat chatActivity;
    public ChatSubjectClickListener(ChatScreenChooseSubjectForChat chatSubjectActivity, int i) {
        this.action = i;
        this.chatActivity = chatSubjectActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.chatActivity.drawerLayout.openDrawer(8388611);
                return;
            case 1:
                // The dialog is stored on the activity, not in a local, so the code-5 listener
                // attached below can reach and dismiss it; each click replaces the field with a
                // fresh dialog.
                chatActivity.trialDialog = new Dialog(chatActivity);
                chatActivity.trialDialog.setContentView(2131558826);
                chatActivity.trialDialog.getWindow().setLayout(-1, -2);
                chatActivity.trialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                chatActivity.trialDialog.setCancelable(false);
                final CardView startCard = (CardView) chatActivity.trialDialog.findViewById(R.id.start_free_card_view);
                final TextView headingText = (TextView) chatActivity.trialDialog.findViewById(R.id.trial_congradulation_heading_txt);
                ((TextView) chatActivity.trialDialog.findViewById(R.id.two_days_text)).setText(FirebaseRemoteConfig.getInstance().getString(chatActivity.getString(2132018015) + MyApplication.getString2("My_Lang")));
                headingText.setText(FirebaseRemoteConfig.getInstance().getString(chatActivity.getString(2132018013) + MyApplication.getString2("My_Lang")));
                final TextView statusText = (TextView) chatActivity.trialDialog.findViewById(R.id.status_msg_txt);
                String html = FirebaseRemoteConfig.getInstance().getString(chatActivity.getString(2132018014) + MyApplication.getString2("My_Lang"));
                // On API 24 and above the HTML goes through the helper; older versions use the
                // one-argument Html.fromHtml, and either result is kept in the activity's
                // statusMessage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    chatActivity.statusMessage = ViewUtils2.toSpannedHtmlLegacy(html);
                } else {
                    chatActivity.statusMessage = Html.fromHtml(html);
                }
                statusText.setText(chatActivity.statusMessage);
                chatActivity.trialDialog.show();
                // Code 5 is not a listed case, so this card's click reaches the default branch and
                // dismisses the dialog shown just above.
                startCard.setOnClickListener(new ChatSubjectClickListener(chatActivity, 5));
                return;
            case 2:
                Intent historyIntent = new Intent(chatActivity, DoubtHistoryActivity.class);
                // The anchor is hidden and any how-to view released before the new screen starts;
                // the null check covers the case where action 4 never created a view.
                chatActivity.howToAnchor.setVisibility(View.GONE);
                HowToVideoView howToVideoView = chatActivity.howToVideoView;
                if (howToVideoView != null) {
                    howToVideoView.release();
                }
                chatActivity.startActivity(historyIntent);
                return;
            case 3:
                Intent subscriptionIntent = new Intent(chatActivity, CampaignSubscriptionActivity.class);
                chatActivity.howToAnchor.setVisibility(View.GONE);
                HowToVideoView activeHowToView = chatActivity.howToVideoView;
                if (activeHowToView != null) {
                    activeHowToView.release();
                }
                chatActivity.startActivity(subscriptionIntent);
                return;
            case 4:
                HashMap hashMap = new HashMap<>();
                hashMap.put("action", "doubt_how_to_card_click");
                MyApplication.logEvent("doubt_how_to_card_click", hashMap);
                // The instance is stored on the activity so actions 2 and 3 can release it later.
                HowToVideoView createdHowToView = HowToVideoView.getInstance(chatActivity);
                chatActivity.howToVideoView = createdHowToView;
                // attach only when not already attached to the anchor
                View rootView = createdHowToView.rootView;
                // The check compares by reference: a null root or any view other than the anchor
                // causes an attach, so repeated taps do not attach the same view again.
                if (rootView == null || rootView != chatActivity.howToAnchor) {
                    createdHowToView.attach(chatActivity, chatActivity.howToAnchor);
                }
                chatActivity.howToVideoView.showVideo(27, true);
                chatActivity.howToVideoView.setButtonText(chatActivity.getString(2132017191));
                return;
            default:
                // Reached by code 5 from the trial dialog's card; when action 1 never ran,
                // trialDialog is null and the click does nothing.
                Dialog dialog = chatActivity.trialDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
        }
    }
}
