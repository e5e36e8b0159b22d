package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.VolleyError;
import android.view.View;

/**
 * Error callback for TestSeriesAnalysisActivity requests; both modes show the API message in a
 * long snackbar.
 */
public final class TestSeriesErrorHandler extends app.playback.PlayerBase {

    // 0 also hides the loading view, any other value only shows the error.
    public final int mode;

    public final TestSeriesAnalysisActivity activity;

    /**
     * The first activity receives the error UI; the second is handed to PlayerBase.
     */
    public TestSeriesErrorHandler(TestSeriesAnalysisActivity testSeriesAnalysisActivity, TestSeriesAnalysisActivity testSeriesAnalysisActivity2, int i) {
        super(testSeriesAnalysisActivity2, 3);
        this.mode = i;
        this.activity = testSeriesAnalysisActivity;
    }

    @Override
    public final void onErrorMessage(VolleyError apiError) {
        int i = this.mode;
        TestSeriesAnalysisActivity testSeriesAnalysisActivity = this.activity;
        switch (i) {
            case 0:
                dorvalio.technologies.doubtbuzzter2.common.AppUtils.showErrorSnackbarLong(testSeriesAnalysisActivity.recyclerView, apiError.getMessage());
                // Only mode 0 hides loadingView as well.
                testSeriesAnalysisActivity.progressBar.setVisibility(View.GONE);
                return;
            default:
                dorvalio.technologies.doubtbuzzter2.common.AppUtils.showErrorSnackbarLong(testSeriesAnalysisActivity.recyclerView, apiError.getMessage());
                return;
        }
    }
}
