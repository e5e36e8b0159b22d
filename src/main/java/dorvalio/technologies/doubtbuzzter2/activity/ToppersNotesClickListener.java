/*
 * Handles taps on the notes screen, with the action number choosing the work. Action 0 acts as
 * back. Action 1 opens downloaded notes with noteSelection set. Actions 2 and 3 page the subject
 * tab strip left and right. Any other value closes the subscribe dialog and opens the subscription
 * screen; ToppersNotesDataHandler wires that case with 4.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;

import com.google.android.material.tabs.TabLayout;

public final class ToppersNotesClickListener implements View.OnClickListener {
    public final int action;
    public final ToppersNotesActivity activity;

    public ToppersNotesClickListener(ToppersNotesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ToppersNotesActivity activity = this.activity;
        switch (action) {
            case 0: {
                int i = ToppersNotesActivity.DEFAULT_STATE;
                HowToVideoView howToVideoView = activity.howToVideoView;
                // Back first collapses the how-to video when it exists, its root is visible and it
                // is expanded; in every other case it finishes the screen. Short-circuit
                // evaluation stops before reading rootView or isExpanded when an earlier reference
                // is null.
                if (howToVideoView == null || howToVideoView.rootView == null || howToVideoView.rootView.getVisibility() != View.VISIBLE ||
                        !activity.howToVideoView.isExpanded) {
                    activity.finish();
                    return;
                } else {
                    activity.howToVideoView.toggleExpanded();
                    return;
                }
            }

            case 1: {
                int i = ToppersNotesActivity.DEFAULT_STATE;
                activity.getClass();
                Intent intent = new Intent(activity, MyDownloadActivity.class);
                intent.putExtra("noteSelection", true);
                // The analytics event is logged before the activity is started, so it is recorded
                // even if the launch then fails.
                MyApplication.logFirebaseEvent("notes_my_download_clicked");
                activity.startActivity(intent);
                return;
            }

            case 2: {
                TabLayout tabLayout = activity.tabLayout;
                // Scrolls by one visible width of the strip, negative for left. At either end the
                // scroll stops at the strip's bounds rather than overshooting.
                tabLayout.smoothScrollBy(-tabLayout.getWidth(), 0);
                return;
            }
            case 3: {
                TabLayout tabLayout = activity.tabLayout;
                tabLayout.smoothScrollBy(tabLayout.getWidth(), 0);
                return;
            }

            default: {
                // This dialog is built non-cancelable in ToppersNotesDataHandler, so it closes
                // only through code such as this before the subscription screen opens.
                activity.subscribeDialog.cancel();
                activity.subscribeDialog.dismiss();
                Intent intent;
                // Both branches open CampaignSubscriptionActivity. The only difference is that the
                // analytics event is logged when the screen was not reached from a campaign.
                if (activity.isFromCampaign) {
                    intent = new Intent(activity, CampaignSubscriptionActivity.class);
                } else {
                    intent = new Intent(activity, CampaignSubscriptionActivity.class);
                    MyApplication.logFirebaseEvent("locked_view_plans_dialog_clicked");
                }

                activity.startActivity(intent);
                return;
            }
        }
    }
}
