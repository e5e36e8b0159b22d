/*
 * Dispatches clicks on the profile screen's menu entries by a code fixed at construction. Codes 0
 * to 4 each start an activity from the fragment's host: notifications, current doubt, doubt
 * history, subscriptions and campaign subscription plans. Codes 0, 2 and 4 also log an analytics
 * event through MyApplication.logEvent before starting the activity, and codes 2 and 4 add a
 * boolean extra set to true. Every other code logs a contact-us event and opens the contact
 * options bottom sheet.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.CurrentDoubtActivity;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtHistoryActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MySubscriptions;
import dorvalio.technologies.doubtbuzzter2.activity.NotificationActivity;
import dorvalio.technologies.doubtbuzzter2.customView.ContactOptionsSheet;

public final class ProfileMenuClickListener implements View.OnClickListener {
    /**
     * Codes outside 0 to 4, negatives included, reach the contact-us branch.
     */
    public final int menuId;
    public final ProfileFragment fragment;

    public ProfileMenuClickListener(ProfileFragment profileFragment, int menuId) {
        this.menuId = menuId;
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.menuId) {
            case 0:
                Fragment host = this.fragment;
                Intent notificationIntent = new Intent(host.getActivity(), NotificationActivity.class);
                // The event is logged before startActivity, so it is recorded even when starting
                // the activity fails.
                MyApplication.logEvent("clicked_notifications");
                host.startActivity(notificationIntent);
                break;
            case 1:
                Fragment host2 = this.fragment;
                host2.startActivity(new Intent(host2.getActivity(), CurrentDoubtActivity.class));

                break;
            case 2:
                Fragment host3 = this.fragment;
                Intent historyIntent = new Intent(host3.getActivity(), DoubtHistoryActivity.class);
                historyIntent.putExtra("redirectToProfileScreen", true);
                MyApplication.logEvent("profile_my_doubt_clicked");
                host3.startActivity(historyIntent);
                break;
            case 3:
                Fragment host4 = this.fragment;
                host4.startActivity(new Intent(host4.getActivity(), MySubscriptions.class));
                break;
            case 4:
                Fragment host5 = this.fragment;
                Intent subscriptionIntent = new Intent(host5.getActivity(), CampaignSubscriptionActivity.class);
                subscriptionIntent.putExtra("GoToProfileFragment", true);
                MyApplication.logEvent("clicked_subscription_plan");
                host5.startActivity(subscriptionIntent);
                break;
            default:
                MyApplication.logEvent("clicked_contact_us");
                ProfileFragment profileFragment = this.fragment;
                // The sheet needs the host activity's fragment manager. A detached fragment, or
                // one without an activity, leaves only the logged event and avoids the
                // IllegalStateException that requireActivity would throw.
                if (profileFragment.isAdded() && profileFragment.getActivity() != null) {
                    new ContactOptionsSheet().show(profileFragment.requireActivity().getSupportFragmentManager(), "profile_contact_bottom_sheet");
                    break;
                }
                break;
        }
    }
}
