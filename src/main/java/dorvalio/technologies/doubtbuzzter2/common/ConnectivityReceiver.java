package dorvalio.technologies.doubtbuzzter2.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity broadcast receiver with the app-wide "reload when the network returns" flag.
 * Screens set loadOnNetworkChange after a request fails for lack of network and clear it when
 * their NetworkMonitor reports the network back and they reload (EditRoutineActivity).
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /** True while a screen is waiting for connectivity to retry its failed load. */
    public static boolean loadOnNetworkChange = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept for the broadcast route; the flag itself is read and cleared by the screens.
    }

    /** Whether the device currently has an active, connected network. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
