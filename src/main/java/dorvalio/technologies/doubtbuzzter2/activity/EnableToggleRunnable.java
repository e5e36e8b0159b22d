/*
 * Performs one action on the activity held by an AnalyticsModule, chosen by mode: 0 finishes the
 * activity, 1 disables its button, and any other value enables the button again.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

public final class EnableToggleRunnable implements Runnable {
    /**
     * Any value other than 0 or 1 enables the button.
     */
    public final int mode;
    public final AnalyticsModule host;

    public EnableToggleRunnable(AnalyticsModule analyticsModule, int n) {
        this.mode = n;
        this.host = analyticsModule;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                AnalyticsModule analyticsModule = this.host;
                analyticsModule.activity.finish();
                return;
            }
            case 1: {
                AnalyticsModule analyticsModule = this.host;
                analyticsModule.activity.button.setEnabled(false);
                return;
            }
            default: {
                AnalyticsModule analyticsModule = this.host;
                analyticsModule.activity.button.setEnabled(true);
                return;
            }
        }
    }
}
