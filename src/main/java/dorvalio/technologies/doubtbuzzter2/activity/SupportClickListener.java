/*
 * Handles clicks on the chat support screen, reached through the ActivityClickListener's target.
 * Mode 0 sends the typed message to WhatsApp, addressed to a number read from remote config. Any
 * other mode opens the campaign subscription screen. Both paths cast target to
 * ChatSupportActivity, so it must hold one.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class SupportClickListener implements View.OnClickListener {
    public final int mode;
    public final ActivityClickListener host;

    public SupportClickListener(ActivityClickListener activityClickListener, int n) {
        this.mode = n;
        this.host = activityClickListener;
    }

    @Override
    public final void onClick(View view) {
        ActivityClickListener activityClickListener = this.host;
        switch (this.mode) {
            case 0: {
                // Share the typed message with the support number on WhatsApp
                String supportNumber = FirebaseRemoteConfig.getInstance().getString("whatsapp_number_chat");
                ChatSupportActivity chatSupportActivity = (ChatSupportActivity) activityClickListener.target;
                String string = chatSupportActivity.messageInput.getText().toString();
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", string);
                    intent.setType("text/plain");
                    intent.putExtra("jid", supportNumber.concat("@s.whatsapp.net"));
                    // Binding the intent to one package means startActivity throws when that app
                    // is missing, and the catch below turns that into a toast.
                    intent.setPackage("com.whatsapp");
                    chatSupportActivity.startActivity(intent);
                }
                catch (Exception exception) {
                    Toast.makeText(chatSupportActivity, "No Whatsapp Found", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                Context context = (ChatSupportActivity) activityClickListener.target;
                // An explicit intent that opens CampaignSubscriptionActivity directly.
                context.startActivity(new Intent(context, CampaignSubscriptionActivity.class));
                return;
            }
        }
    }
}
