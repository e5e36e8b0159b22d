package callback;

import app.ui.SubscriptionListener;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesFragment;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;

/**
 * The subscription-check answer for a screen, kind 26: the test series page fills its locked-test
 * popup with the answer's texts; a failed check fills it with nothing new, as the test series list
 * screen does.
 */
public final class DataCallback implements SubscriptionListener {
    public final Object owner;
    public final int kind;

    public DataCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onError(String msg) {
        if (kind == 26) {
            TestSeriesFragment.populateDialog((TestSeriesFragment) owner, null);
        }
    }

    @Override
    public void onSubscriptionChecked(SubscriptionCheckDto result) {
        if (kind == 26) {
            TestSeriesFragment.populateDialog((TestSeriesFragment) owner, result);
        }
    }
}
