/*
 * Handles taps on the doubt chat screen. Depending on kind it opens doubt history, launches
 * campaign subscription through the screen's activity result launcher, or abandons a pending
 * request after a failure. Every branch works on the same WebviewDoubtChatScreen instance, and the
 * default branch resets its loading dialog and pending flag.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.R;

public final class DoubtChatClickListener2 implements View.OnClickListener {

    // Selects the click action: 0 history, 1 and 2 subscription, otherwise dismiss.
    public final int kind;

    /**
     * Screen whose launcher, loading dialog and pending-request flag the clicks act on.
     */
    public final WebviewDoubtChatScreen screen;

    public DoubtChatClickListener2(WebviewDoubtChatScreen webviewDoubtChatScreen, int i) {
        this.kind = i;
        this.screen = webviewDoubtChatScreen;
    }

    @Override
    public final void onClick(View view) {
        WebviewDoubtChatScreen webviewDoubtChatScreen = this.screen;
        switch (this.kind) {
            case 0:
                int i = WebviewDoubtChatScreen.INITIAL_STATE;
                webviewDoubtChatScreen.getClass();
                // History is opened with a plain startActivity, so no result comes back to the
                // chat screen.
                webviewDoubtChatScreen.startActivity(new android.content.Intent(webviewDoubtChatScreen, (Class<?>) DoubtHistoryActivity.class));
                return;
            case 1:
                int i2 = WebviewDoubtChatScreen.INITIAL_STATE;
                webviewDoubtChatScreen.getClass();
                android.content.Intent intent = new android.content.Intent(webviewDoubtChatScreen, (Class<?>) dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity.class);
                // Launching through pickerLauncher rather than startActivity delivers the
                // subscription screen's result to the callback registered on the chat screen.
                webviewDoubtChatScreen.pickerLauncher.launch(intent);
                return;
            case 2:
                int i3 = WebviewDoubtChatScreen.INITIAL_STATE;
                webviewDoubtChatScreen.getClass();
                // Same target as case 1, but the intent is built from the application context
                // instead of the activity.
                android.content.Intent intent2 = new android.content.Intent(webviewDoubtChatScreen.getApplicationContext(), (Class<?>) dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity.class);
                webviewDoubtChatScreen.pickerLauncher.launch(intent2);
                return;
            default:
                webviewDoubtChatScreen.loadingDialog.dismiss();
                // The flag is cleared after the dialog is dismissed so that the screen records no
                // request as in flight, and the toast then reports the failure.
                webviewDoubtChatScreen.hasPendingRequest = false;
                android.widget.Toast.makeText(webviewDoubtChatScreen.getApplicationContext(), R.string.generic_error, android.widget.Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
