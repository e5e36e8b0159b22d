package connectivity;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;

import dorvalio.technologies.doubtbuzzter2.activity.DeferredActionRunnable;

/**
 * Network callback of the toppers' notes screen: when the network comes back the notes are
 * requested again (DeferredActionRunnable 17), on the screen's UI thread.
 */
public final class NetworkCallbackHolder extends ConnectivityManager.NetworkCallback {
    public final Activity target;

    public NetworkCallbackHolder(Activity target) {
        this.target = target;
    }

    @Override
    public void onAvailable(Network network) {
        target.runOnUiThread(new DeferredActionRunnable(this, 17));
    }
}
