/*
 * Handles a failed task on the profile edit screen by showing a long error snackbar with a fixed
 * string resource on the activity's root layout. The exception itself is neither shown nor logged.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.android.gms.tasks.OnFailureListener;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class ProfileFailureListener implements OnFailureListener {
    public final EditProfileActivity activity;

    public ProfileFailureListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public final void onFailure(Exception exc) {
        EditProfileActivity editProfileActivity = this.activity;
        AppUtils.showErrorSnackbarLong(editProfileActivity.rootLayout, editProfileActivity.getString(2132018730));
    }
}
