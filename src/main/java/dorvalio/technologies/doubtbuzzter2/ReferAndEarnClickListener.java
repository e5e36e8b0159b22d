/*
 * Reacts to taps on the refer-and-earn screen, choosing its action from the mode fixed at
 * construction. Modes 0 and 1 close the activity's terms dialog, and mode 2 shows a short toast.
 * Any other mode shares the activity's referral code as plain text and logs an analytics event
 * that carries the same code.
 */
package dorvalio.technologies.doubtbuzzter2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

/* Click handler for ReferAndEarn.
   mode 0 and 1 = dismiss terms dialog,
   mode 2 = toast "Buy Button Clicked", other = share referral intent. */
public final class ReferAndEarnClickListener implements View.OnClickListener {

    public final int mode;
    public final ReferAndEarn activity;

    public ReferAndEarnClickListener(ReferAndEarn activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ReferAndEarn activity = this.activity;
        switch (mode) {
            case 0: {
                activity.termsDialog.dismiss();
                return;
            }
            case 1: {
                activity.termsDialog.dismiss();
                return;
            }
            case 2: {
                Toast.makeText(activity.getApplicationContext(), "Buy Button Clicked", Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                // Any other mode builds an ACTION_SEND plain-text intent, so the system lets the
                // user pick a sharing app. The message is the link string, then referCode, then
                // the text string, then a new line and the store listing URL.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        activity.getString(R.string.share_code_link)
                                + activity.referCode
                                + activity.getString(R.string.share_code_text)
                                + "\nhttps://play.google.com/store/apps/details?id=dorvalio.technologies.doubtbuzzter2");
                shareIntent.setType("text/plain");
                activity.startActivity(shareIntent);
                HashMap<String, Object> params = new HashMap<>();
                params.put("Reference_code", activity.referCode);
                MyApplication.logFirebaseEventWithParams("click_share_profile", params);
            }
        }
    }
}
