/*
 * Click handler for the subscription-congratulations screen that sends the user to the home
 * screen. It starts HomeScreen in a fresh task, clearing the existing back stack, so Back cannot
 * return to the congratulations page.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class GoHomeClickListener implements View.OnClickListener {
    public final int mode;
    public final SubscriptionCongatulationsActivity activity;
    public GoHomeClickListener(SubscriptionCongatulationsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        Context activity = this.activity;
        // Both branches build the same intent, so every mode value leads to the home screen.
        switch (this.mode) {
            case 0: {
                Intent intent = new Intent(activity, HomeScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                return;
            }
            default: {
                Intent intent = new Intent(activity, HomeScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                return;
            }
        }
    }
}
