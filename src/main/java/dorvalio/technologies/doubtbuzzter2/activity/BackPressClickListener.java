/*
 * A click listener for DeleteAccountActivity that triggers its back handling. The action code is
 * kept, but both branches of the switch behave alike, so any value gives the same result.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

public final class BackPressClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final DeleteAccountActivity activity;

    public BackPressClickListener(DeleteAccountActivity deleteAccountActivity, int i) {
        this.action = i;
        this.activity = deleteAccountActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Case 0 and the default both call onBackPressed.
        int i = this.action;
        DeleteAccountActivity deleteAccountActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = DeleteAccountActivity.DEFAULT_CODE;
                deleteAccountActivity.onBackPressed();
                return;
            default:
                int i3 = DeleteAccountActivity.DEFAULT_CODE;
                deleteAccountActivity.onBackPressed();
                return;
        }
    }
}
