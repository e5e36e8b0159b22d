/*
 * Handles taps for five screens. The action number given at construction chooses the work and the
 * screen type that the stored BaseActivity is cast to, so a mismatched pair throws
 * ClassCastException on the tap. Actions 0 to 3 send positive video feedback, reload the
 * leaderboard, start voice input into a search field, and open a results link read from Remote
 * Config. Every other value sends a back press to the authentication screen.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import voice.VoiceInputHelper;

public final class MultiActionClickListener4 implements View.OnClickListener {
    public final int action;
    public final BaseActivity target;

    public MultiActionClickListener4(BaseActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        BaseActivity target = this.target;
        switch (action) {
            case 0: {
                ExoPlayerActivity activity = (ExoPlayerActivity) target;
                // Sends feedback marked true for the activity's current doubtId, then shows the
                // thank-you toast.
                activity.sendFeedback(activity.doubtId, true);
                Toast.makeText(activity, "Thanks for your feedback.", Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: {
                int i = LeaderboardActivity.INITIAL_FLAG;
                ((LeaderboardActivity) target).loadLeaderboard();
                return;
            }
            case 2: {
                int i = SeeAllActivity.DEFAULT_PAGE;
                SeeAllActivity seeAllActivity = (SeeAllActivity) target;
                seeAllActivity.getClass();

                // A new helper is built for each tap and bound to the search field through
                // setInputView, then prepare and start are called in that order.
                VoiceInputHelper voiceInputHelper = new VoiceInputHelper(seeAllActivity);
                voiceInputHelper.setInputView(seeAllActivity.searchInput);
                voiceInputHelper.prepare();
                voiceInputHelper.start();
                return;
            }
            case 3: {
                int i = TestResultActivity.UNSET_VALUE;
                TestResultActivity activity = (TestResultActivity) target;
                activity.getClass();

                // The link is read from Remote Config under "atl_result_link". A value that no app
                // can open gives the toast, and a value that makes parsing or launching throw is
                // only logged.
                String url = FirebaseRemoteConfig.getInstance().getString("atl_result_link");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // resolveActivity returns null when no installed app handles the URI, in which
                    // case startActivity would throw ActivityNotFoundException.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "Unable to redirect", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("DeeplinkError", "Failed to open deeplink", e);
                }
                return;
            }
            default: {
                // Any action outside 0 to 3 ends here, so the target must be a
                // UserAuthenticationActivity.
                int i = UserAuthenticationActivity.DEFAULT_CODE;
                ((UserAuthenticationActivity) target).handleBackPress("UI_BACK");
                return;
            }
        }
    }
}
