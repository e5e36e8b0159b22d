/*
 * Turns failed network calls from the profile editor into on-screen messages, with the index
 * picking how. Indexes 0 to 3 show the error's own message in a long snackbar. Index 2 also logs
 * the error and shows the progress view in place of the content, and index 3 also resets
 * retryCount to zero. Index 4 shows the message as a short toast instead. Index 5 and any higher
 * index show the generic error string, and the higher ones also hide the content view. Profile
 * saving creates instances with 5 and 6, so 6 reaches the default branch.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.playback.PlayerBase;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import com.android.volley.VolleyError;

public final class EditProfileErrorListener extends PlayerBase {
    public final int index;
    public final EditProfileActivity activity;

    /**
     * The base class gets the context and a fixed 3, whatever the index is.
     */
    public EditProfileErrorListener(EditProfileActivity editProfileActivity, Context context, int i) {
        super(context, 3);
        this.index = i;
        this.activity = editProfileActivity;
    }

    @Override
    public final void onErrorMessage(VolleyError apiError) {
        int i = this.index;
        EditProfileActivity editProfileActivity = this.activity;
        switch (i) {
            case 0:
                AppUtils.showErrorSnackbarLong(editProfileActivity.snackbarContainer, apiError.getMessage());
                return;
            case 1:
                AppUtils.showErrorSnackbarLong(editProfileActivity.snackbarContainer, apiError.getMessage());
                return;
            case 2:
                Log.d("errorDetails", "onErrorResponse: api hit" + apiError.getMessage());
                editProfileActivity.progressView.setVisibility(View.VISIBLE);
                editProfileActivity.contentView.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(editProfileActivity.snackbarContainer, apiError.getMessage());
                return;
            case 3:
                editProfileActivity.retryCount = 0;
                AppUtils.showErrorSnackbarLong(editProfileActivity.snackbarContainer, apiError.getMessage());
                return;
            case 4:
                Toast.makeText(editProfileActivity.getApplicationContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            case 5:
                AppUtils.showErrorSnackbarLong(editProfileActivity.snackbarContainer, editProfileActivity.getString(R.string.error));
                return;
            default:
                editProfileActivity.contentView.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(editProfileActivity.snackbarContainer, editProfileActivity.getString(R.string.error));
                return;
        }
    }
}
