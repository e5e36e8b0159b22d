package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.helper.offline.OfflineTestCallback;

import java.lang.ref.WeakReference;

/**
 * Follows the submission of a stored ASAT test from ActivityTestIntro: the attempt button is
 * disabled while it is sent, the screen closes once it is accepted, and the button comes back
 * on failure (EnableToggleRunnable modes 1, 0 and 2). Nothing runs once the screen is gone.
 */
public final class AnalyticsModule implements OfflineTestCallback {
    public final ActivityTestIntro activity;
    public final WeakReference reference;

    public AnalyticsModule(ActivityTestIntro activity, WeakReference reference) {
        this.activity = activity;
        this.reference = reference;
    }

    private void post(int mode) {
        ActivityTestIntro screen = (ActivityTestIntro) reference.get();
        if (screen != null && !screen.isFinishing()) {
            screen.runOnUiThread(new EnableToggleRunnable(this, mode));
        }
    }

    @Override
    public void onStart() {
        post(1);
    }

    @Override
    public void onSuccess() {
        post(0);
    }

    @Override
    public void onError() {
        post(2);
    }
}
