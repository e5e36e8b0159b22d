/*
 * Shows a Volley error to the user as a long error snackbar anchored on the AnalyticsFragment's
 * header layout; both kind values do the same.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import com.android.volley.VolleyError;
import app.playback.PlayerBase;

public final class SubjectErrorListener extends PlayerBase {

    public final int kind;
    public final AnalyticsFragment fragment;

    public SubjectErrorListener(AnalyticsFragment fragment, androidx.fragment.app.FragmentActivity context, int kind) {
        // The activity context goes to PlayerBase with 3, while the fragment is kept to reach its
        // header layout.
        super(context, 3);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        AnalyticsFragment self = this.fragment;
        switch (this.kind) {
            case 0:
                AppUtils.showErrorSnackbarLong(self.headerLayout, error.getMessage());
                break;
            default:
                AppUtils.showErrorSnackbarLong(self.headerLayout, error.getMessage());
                break;
        }
    }
}
