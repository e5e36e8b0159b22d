/*
 * Handles taps on the half-yearly screen: mode 0 goes back. Any other mode opens a chat in the
 * WhatsApp app with the support number from MyApplication, and shows a toast when that app cannot
 * take the intent.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

/* Click handler for HalfYearlyActivity.
   mode 0 = back navigation, other = open WhatsApp intent. */
public final class HalfYearlyClickListener implements View.OnClickListener {

    public final int mode;
    public final HalfYearlyActivity activity;

    public HalfYearlyClickListener(HalfYearlyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                this.activity.onBackPressed();
                return;
            }
            default: {
                String str = "https://api.whatsapp.com/send?phone=" + MyApplication.getWhatsappNumber();
                try {
                    Uri parse = Uri.parse(str);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Pinning the package means the link opens only in that app. With no such app
                    // installed, startActivity throws ActivityNotFoundException, which falls
                    // through to the toast below.
                    intent.setPackage("com.whatsapp");
                    intent.setData(parse);
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.whatsapp_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
