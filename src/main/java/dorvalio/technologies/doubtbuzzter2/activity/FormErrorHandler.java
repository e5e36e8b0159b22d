/*
 * Handles a failed form request by showing the error in a place chosen by the mode passed in. Some
 * modes also restore the form's state.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.VolleyError;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import app.playback.PlayerBase;

/**
 * `mode` decides where the error message appears. Every branch shows error.getMessage().
 */
public final class FormErrorHandler extends PlayerBase {
    /**
     * Values 0 to 3 have their own cases. Any other value takes the submit-failure path.
     */
    public final int mode;
    public final CustomFormActivity form;

    public FormErrorHandler(CustomFormActivity customFormActivity, Context context, int i) {
        super(context, 3);
        this.mode = i;
        this.form = customFormActivity;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        switch (this.mode) {
            case 0:
                Boolean bool = Boolean.FALSE;
                CustomFormActivity customFormActivity = this.form;
                // Sets loaded back to false before the snackbar is shown on the root layout.
                customFormActivity.loaded = bool;
                AppUtils.showErrorSnackbarLong(customFormActivity.rootLayout, error.getMessage());
                return;
            case 1:
                // The snackbar is attached to the subject spinner rather than to the root layout.
                AppUtils.showErrorSnackbarLong(this.form.subjectSpinner, error.getMessage());
                return;
            case 2:
                // String.valueOf turns a null message into the text "null" instead of throwing.
                // Modes 2 and 3 behave the same.
                Toast.makeText(this.form, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                return;
            case 3:
                Toast.makeText(this.form, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                return;
            // The default branch puts the submit card back and hides the progress
            // bar, so the user can submit again.
            default:
                CustomFormActivity customFormActivity2 = this.form;
                customFormActivity2.submitCard.setVisibility(View.VISIBLE);
                customFormActivity2.progressBar.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(customFormActivity2.rootLayout, error.getMessage());
                return;
        }
    }
}
