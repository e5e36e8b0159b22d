/*
 * Receives connectivity updates for SubjectGroupFragment and acts only when the state differs from
 * the one last recorded in the fragment's connectionState. On reconnect, if no subject groups are
 * held yet, it reloads them behind a shimmer. On loss of connection, it shows a long error
 * snackbar on the given view.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import util.CollectionUtils;

public final class NetworkStatusObserver implements Observer {
    public final SubjectGroupFragment fragment;
    public final View statusView;

    public NetworkStatusObserver(SubjectGroupFragment fragment, View statusView) {
        this.fragment = fragment;
        this.statusView = statusView;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean isConnected = (Boolean) value;
        SubjectGroupFragment fragment = this.fragment;
        fragment.getClass();

        // A null update is treated as disconnected.
        boolean connected = Boolean.TRUE.equals(isConnected);
        Boolean lastStatus = fragment.connectionState;
        // A null lastStatus means no update has been seen yet, so the first value always acts.
        // That includes a first disconnect, which shows the snackbar.
        if (lastStatus == null || connected != lastStatus) {
            fragment.connectionState = connected;
            if (connected) {
                Log.d("NETWORK_STATUS", "Connected");
                // Reloads only when the item list is empty, so reconnecting keeps items that are
                // already loaded.
                if (CollectionUtils.isEmpty(fragment.items)) {
                    fragment.setShimmerVisible(true);
                    fragment.loadSubjectGroups();
                }
            } else {
                Log.d("NETWORK_STATUS", "Disconnected");
                String msg = fragment.getString(R.string.no_internet_connection);
                AppUtils.showErrorSnackbarLong(statusView, msg);
            }
        }
    }
}
