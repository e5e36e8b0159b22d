/*
 * Forwards the progress of an offline test operation to ASATActivity. Start and error each show a
 * short toast, and success reloads the process info through fetchProcessInfo.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.helper.offline.OfflineTestCallback;

public final class ASATOfflineCallback implements OfflineTestCallback {
    public final ASATActivity activity;

    public ASATOfflineCallback(ASATActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        Toast.makeText(this.activity, this.activity.getString(2132018919), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onError() {
        Toast.makeText(this.activity, this.activity.getString(2132019139), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess() {
        // Only success triggers a refetch; start and error leave the activity's data as it is.
        this.activity.fetchProcessInfo();
    }
}
