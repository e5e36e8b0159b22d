/*
 * Handles clicks on the profile edit screen with an action code fixed at construction: dismiss the
 * option dialog, call handleOption with true or false, go back, or, for any other code, show a
 * progress dialog and restart sign-in.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.ProgressDialog;
import android.view.View;

public final class EditProfileClickListener2 implements View.OnClickListener {
    public final int action;
    public final EditProfileActivity activity;

    public EditProfileClickListener2(EditProfileActivity editProfileActivity, int i) {
        this.action = i;
        this.activity = editProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.optionDialog.dismiss();
                return;
            case 1:
                this.activity.handleOption(true);
                return;
            case 2:
                this.activity.handleOption(false);
                return;
            case 3:
                this.activity.onBackPressed();
                return;
            default:
                EditProfileActivity editProfileActivity = this.activity;
                // The progress dialog is created and shown before signing out; then the sign-in
                // intent is started, and its result returns to the activity's onActivityResult
                // with request code 234.
                editProfileActivity.progressDialog = new ProgressDialog(editProfileActivity);
                this.activity.progressDialog.setMessage(this.activity.getString(2132018181));
                this.activity.progressDialog.show();
                this.activity.signInClient.signOut();
                this.activity.startActivityForResult(this.activity.signInClient.getSignInIntent(), 234);
                return;
        }
    }
}
