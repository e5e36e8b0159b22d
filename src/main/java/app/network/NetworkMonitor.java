/*
 * Publishes, as LiveData, whether the device has a validated internet connection. While the
 * LiveData is observed, onActive registers a callback for internet-capable networks and, when
 * checkOnStart is set, posts the current state straight away. onInactive unregisters that same
 * callback. updateNetworkState posts true only when the active network has both the internet and
 * the validated capabilities.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.lifecycle.LiveData;

public final class NetworkMonitor extends LiveData<Boolean> {
  public static final int DEFAULT_TYPE = 0;
  public NetworkCallbackListener callback;
  public boolean checkOnStart;
  public ConnectivityManager connectivityManager;

  public NetworkMonitor(Context context) {
    this.checkOnStart = true;
    this.connectivityManager = (ConnectivityManager) context
        .getApplicationContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  @Override
  public final void onActive() {
    NetworkRequest request = new NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build();
    // A fresh listener is made on each activation and kept in callback, so onInactive unregisters
    // the exact instance that was registered.
    NetworkCallbackListener listener = this.callback = new NetworkCallbackListener(this, 0);
    this.connectivityManager.registerNetworkCallback(request, listener);
    if (this.checkOnStart) {
      this.updateNetworkState();
    }
  }

  @Override
  public final void onInactive() {
    NetworkCallbackListener listener = this.callback;
    if (listener != null) {
      this.connectivityManager.unregisterNetworkCallback(listener);
    }
  }

  public final void updateNetworkState() {
    ConnectivityManager cm = this.connectivityManager;
    Network activeNet = cm.getActiveNetwork();

    boolean hasNetwork = false;
    // With no active network, or with capabilities that cannot be read, the state stays false.
    if (activeNet != null) {
      NetworkCapabilities nc = cm.getNetworkCapabilities(activeNet);
      if (nc != null
          && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
          && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
        hasNetwork = true;
      }
    }

    // postValue lets this run off the main thread, such as from a network callback; observers get
    // the value on the main thread.
    this.postValue(hasNetwork);
  }

  public NetworkMonitor() {}
}
