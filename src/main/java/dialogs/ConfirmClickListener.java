package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import dorvalio.technologies.doubtbuzzter2.helper.WebViewDoubtChatInterface;

/**
 * Positive button of the web doubt chat's "leave the chat?" confirmation
 * (WebViewDoubtChatInterface.showConfirmationDialog, kind 1): closes the dialog and the chat screen.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final WebViewDoubtChatInterface host;
    public final int kind;

    public ConfirmClickListener(WebViewDoubtChatInterface host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity screen = host.chatScreen != null ? host.chatScreen : host.activity;
        if (screen != null) {
            screen.finish();
        }
    }
}
