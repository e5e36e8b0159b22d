/*
 * Observes LiveData for the test series list screen, with kind choosing the use. Kind 0 receives
 * connectivity as a Boolean. It uses the stored connectionConnected and connectionDisconnected
 * flags so that each change of state is announced once. On reconnect it reloads the test series
 * list and carousel where they are empty, shows a connected snackbar and flips the flags. On loss
 * it shows a no-internet snackbar and flips the flags the other way. Any other kind passes the
 * received List to filterSubjects.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.lifecycle.Observer;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import java.util.List;

import util.CollectionUtils;

public final class TestSeriesObserver implements Observer {
    public final int kind;
    public final TestSeriesListActivity activity;

    public TestSeriesObserver(TestSeriesListActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        TestSeriesListActivity testSeriesListActivity = this.activity;
        switch (this.kind) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i = TestSeriesListActivity.DEFAULT_INDEX;
                testSeriesListActivity.getClass();
                if (booleanValue) {
                    // A repeated true while connectionConnected is set returns at once. Starting
                    // with both flags false, the sequence true, true, false, true shows connected,
                    // nothing, no internet, connected.
                    if (MyApplication.getBoolean("connectionConnected")) {
                        return;
                    }
                    // Only data that is still null or empty is reloaded, so lists that are already
                    // loaded stay as they are.
                    if (CollectionUtils.isNullOrEmpty(testSeriesListActivity.allTestSeries)) {
                        testSeriesListActivity.loadTestSeriesList();
                    }
                    if (CollectionUtils.isNullOrEmpty(testSeriesListActivity.carouselItems)) {
                        testSeriesListActivity.loadCarousel();
                    }
                    AppUtils.showInfoSnackbarShort(testSeriesListActivity.searchView, testSeriesListActivity.getString(R.string.network_connected));
                    MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                    MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    return;
                } else if (MyApplication.getBoolean("connectionDisconnected")) {
                    return;
                } else {
                    AppUtils.showErrorSnackbarLong(testSeriesListActivity.searchView, testSeriesListActivity.getString(R.string.no_internet_connection));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                    return;
                }
            default:
                // For this kind the observed value must be a List, or the cast throws.
                TestSeriesListActivity.filterSubjects(testSeriesListActivity, (List) obj);
                return;
        }
    }
}
