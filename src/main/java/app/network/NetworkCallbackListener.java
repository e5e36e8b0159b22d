package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Registered by NetworkMonitor.onActive: every change of the watched networks makes the monitor
 * read the active network's state again.
 */
public final class NetworkCallbackListener extends ConnectivityManager.NetworkCallback {
  public final int kind;
  public final NetworkMonitor monitor;

  public NetworkCallbackListener(NetworkMonitor monitor, int kind) {
    this.monitor = monitor;
    this.kind = kind;
  }

  @Override
  public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
    this.monitor.updateNetworkState();
  }

  @Override
  public void onLost(Network network) {
    this.monitor.updateNetworkState();
  }
}
