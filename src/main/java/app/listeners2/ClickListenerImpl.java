/*
 * Handles taps on a FeatureInfoVideoActivity, with the int given at construction choosing the
 * action: modes 0 and 1 leave through openWebViewAndFinish, and every other mode shows an info
 * snackbar on rootLayout for 2000 ms with a string resource.
 */
package app.listeners2;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.competitive.FeatureInfoVideoActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
public final class ClickListenerImpl implements View.OnClickListener {
    public final int olive;
    public final FeatureInfoVideoActivity featureInfoVideoActivity;

    public ClickListenerImpl(FeatureInfoVideoActivity featureInfoVideoActivity, int olive) {
        this.olive = olive;
        this.featureInfoVideoActivity = featureInfoVideoActivity;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 and 1 run identical code; any other value, including negatives, reaches the
        // snackbar branch.
        switch (this.olive) {
            case 0:
                int i = FeatureInfoVideoActivity.DEFAULT_COUNT;
                FeatureInfoVideoActivity featureInfoVideoActivity = this.featureInfoVideoActivity;
                featureInfoVideoActivity.openWebViewAndFinish();
                break;
            case 1:
                int i2 = FeatureInfoVideoActivity.DEFAULT_COUNT;
                FeatureInfoVideoActivity featureInfoVideoActivity2 = this.featureInfoVideoActivity;
                featureInfoVideoActivity2.openWebViewAndFinish();
                break;
            default:
                AppUtils.showInfoSnackbarDuration( 2000, this.featureInfoVideoActivity.rootLayout, this.featureInfoVideoActivity.getString( 2132019401 ) );
        }
    }
}
