package subscription;

import android.util.Log;

import app.ui.SubscriptionListener;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesFragment;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;

/**
 * Result of MyApplication.checkSubscriptionStatus. Kind 26: TestSeriesFragment fills its own popup
 * (populateDialog). A null result or an error shows nothing. (ChapterListBySubjectsActivity's kind
 * 25 is app.preference.TaggedHolder's SubscriptionListener part.)
 */
public final class SubscriptionStatusCallback implements SubscriptionListener {
    public final Object owner;
    public final int kind;

    public SubscriptionStatusCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onError(String msg) {
        Log.w("SubscriptionStatus", "check failed: " + msg);
    }

    @Override
    public void onSubscriptionChecked(final SubscriptionCheckDto result) {
        TestSeriesFragment fragment = (TestSeriesFragment) owner;
        if (result != null && fragment.isAdded()) {
            TestSeriesFragment.populateDialog(fragment, result);
        }
    }
}
