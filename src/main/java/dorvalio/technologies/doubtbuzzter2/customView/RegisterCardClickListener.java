/*
 * Handles the two buttons of the live-session register card on the home screen. Both hide the
 * card's content, reset the host HomeFragment's register card bottom margin to zero and clear the
 * stored live session. Type 0 also shows a poster dialog from the stored banner text, image and
 * timeout and registers for a live session again, while other types log a skip event.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.PosterDialog;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment;

public final class RegisterCardClickListener implements View.OnClickListener {
    public final int type;

    public final RegisterCardView registerCardView;

    public RegisterCardClickListener(RegisterCardView registerCardView, int type) {
        this.type = type;
        this.registerCardView = registerCardView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                RegisterCardView registerCardView = this.registerCardView;
                registerCardView.contentLayout.setVisibility(View.GONE);
                ContainerCallback containerCallback = registerCardView.dashboardListener;
                MyApplication.getString2("dialogBannerText");
                MyApplication.getString2("dialogBannerImage");
                MyApplication.getLongData("dialogTimeout");
                // This path needs dashboardListener to be a non-null HomeFragment, which supplies
                // the dialog's context and receives the poster's dismiss callback.
                HomeFragment homeFragment = (HomeFragment) containerCallback;
                PosterDialog posterDialog = new PosterDialog(homeFragment.requireContext());
                posterDialog.dismissListener = homeFragment;
                posterDialog.showPoster(MyApplication.getString2("dialogBannerText"), MyApplication.getString2("dialogBannerImage"),
                        MyApplication.getLongData("dialogTimeout"));
                MyApplication.clearLiveSession();
                ContainerCallback containerCallback2 = registerCardView.dashboardListener;
                if (containerCallback2 != null) {
                    // The margin is set to zero on the fragment's registerCardLayout once the card
                    // content is hidden.
                    HomeFragment.setBottomMargin(0, ((HomeFragment) containerCallback2).registerCardLayout);
                }
                MyApplication.registerForLiveSession();
                break;
            default:
                RegisterCardView registerCardView2 = this.registerCardView;
                // The skip path clears the session last, after the margin reset, and does not
                // register again.
                registerCardView2.contentLayout.setVisibility(View.GONE);
                MyApplication.logFirebaseEvent("user_skipped_second_live_engagement_reminder");
                ContainerCallback containerCallback3 = registerCardView2.dashboardListener;
                if (containerCallback3 != null) {
                    HomeFragment.setBottomMargin(0, ((HomeFragment) containerCallback3).registerCardLayout);
                }
                MyApplication.clearLiveSession();
                break;
        }
    }
}
