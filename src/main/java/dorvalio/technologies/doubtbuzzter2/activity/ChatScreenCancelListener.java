/*
 * Clears the chat screen's hasPendingRequest flag when a dialog this listener is attached to is
 * cancelled. A dismiss without a cancel does not reach this listener and leaves the flag set.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.DialogInterface;

public final class ChatScreenCancelListener implements DialogInterface.OnCancelListener {

    public final WebviewDoubtChatScreen screen;

    public ChatScreenCancelListener(WebviewDoubtChatScreen webviewDoubtChatScreen) {
        this.screen = webviewDoubtChatScreen;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.screen.hasPendingRequest = false;
    }
}
