/*
 * Handles taps on ContactOptionsSheet's cards, choosing an action by kind. Kind 0 opens the
 * Instagram URL from remote config, 1 opens a WhatsApp chat link tied to the WhatsApp app, and 2
 * composes an email in Gmail. Any other value opens the YouTube URL from remote config. Each
 * branch logs a click_profile_contact event, falls back to a toast or a mail chooser when
 * launching fails, and dismisses the sheet afterwards.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

public final class ContactOptionClickListener implements View.OnClickListener {
    public final ContactOptionsSheet host;
    public final int kind;

    public ContactOptionClickListener(ContactOptionsSheet host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    public void onClick(View v) {
        ContactOptionsSheet sheet = this.host;
        switch (kind) {
            case 0:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url;
                    // If remote config throws, an empty URL is used rather than abandoning the
                    // tap.
                    try {
                        url = MyApplication.remoteConfig.getString("instagram_url");
                    } catch (Exception e) {
                        e.printStackTrace();
                        url = "";
                    }
                    intent.setData(Uri.parse(url));
                    sheet.startActivity(intent);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "Instagram");
                    // Logged only after startActivity returns, so a launch that throws records no
                    // event.
                    MyApplication.logFirebaseEventWithBundle("click_profile_contact", bundle);
                } catch (Exception e) {
                    Toast.makeText(sheet.requireContext(), "Unable to open Instagram", Toast.LENGTH_SHORT).show();
                }
                // Dismissal follows success and failure alike.
                sheet.dismiss();
                break;
            case 1:
                // Only ActivityNotFoundException is caught, the case where no installed app
                // matches the com.whatsapp package; other exceptions propagate.
                try {
                    String url = "https://api.whatsapp.com/send?phone=" + MyApplication.getWhatsappNumber();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.whatsapp");
                    intent.setData(Uri.parse(url));
                    sheet.startActivity(intent);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "Whatsapp");
                    MyApplication.logFirebaseEventWithBundle("click_profile_contact", bundle);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(sheet.requireContext(), R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
                }
                sheet.dismiss();
                break;
            case 2:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // EXTRA_EMAIL takes a String array of recipients.
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                    intent.setType("text/html");
                    intent.setPackage("com.google.android.gm");
                    sheet.startActivity(intent);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "Email");
                    MyApplication.logFirebaseEventWithBundle("click_profile_contact", bundle);
                } catch (Exception e) {
                    // Fall back to any mail app when Gmail is unavailable
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:support@app.example"));
                    sheet.startActivity(Intent.createChooser(intent, "Send email"));
                }
                sheet.dismiss();
                break;
            // Covers kind 3 and any other value.
            default:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url;
                    try {
                        url = MyApplication.remoteConfig.getString("youtube_url");
                    } catch (Exception e) {
                        e.printStackTrace();
                        url = "";
                    }
                    intent.setData(Uri.parse(url));
                    sheet.startActivity(intent);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "Youtube");
                    MyApplication.logFirebaseEventWithBundle("click_profile_contact", bundle);
                } catch (Exception e) {
                    Toast.makeText(sheet.requireContext(), "Unable to open YouTube", Toast.LENGTH_SHORT).show();
                }
                sheet.dismiss();
                break;
        }
    }

}
