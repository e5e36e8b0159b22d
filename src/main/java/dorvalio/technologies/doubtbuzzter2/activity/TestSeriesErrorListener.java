/*
 * Volley error callback for the test series list; it shows the error's message in a long error
 * snackbar on the activity's banner layout.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

public final class TestSeriesErrorListener extends PlayerBase {
    public final int mode;
    public final TestSeriesListActivity testSeriesActivity;

    public TestSeriesErrorListener(TestSeriesListActivity testSeriesListActivity, TestSeriesListActivity hostActivity, int i) {
        // The second activity argument goes to the base class with the fixed value 3, while the
        // snackbar uses the first.
        super(hostActivity, 3);
        this.mode = i;
        this.testSeriesActivity = testSeriesListActivity;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        // Mode 0 and every other mode show the same snackbar.
        switch (this.mode) {
            case 0:
                AppUtils.showErrorSnackbarLong(this.testSeriesActivity.bannerLayout, error.getMessage());
                return;
            default:
                AppUtils.showErrorSnackbarLong(this.testSeriesActivity.bannerLayout, error.getMessage());
                return;
        }
    }
}
