/*
 * Shows a user's game statistics screen. onCreateView inflates the layout, wires click listeners
 * and a network observer, and requests statistics if the device is online. onResume repeats that
 * request while statisticsLoaded is still 0. Requests go through the shared BridgeHost queue, and
 * their results go to callback objects bound to this fragment. Two flags saved through
 * MyApplication hold the last reported connection state between views.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatisticsFragment extends Fragment {
    public RelativeLayout rootLayout;

    public RelativeLayout startLayout;
    public List items;
    public String selectedId = "-1";
    public int position = 0;
    public int selectedPosition = 0;
    /**
     * Acts as a load gate: requests are sent only while it is 0, and this class never changes it,
     * so each online resume sends another request until it changes.
     */
    public int statisticsLoaded = 0;

    public StatisticsFragment() {
        new ArrayList<>();
    }

    /**
     * Sends the stored userId as a URL query parameter. Responses go to ResponseHandler and
     * failures to ErrorCallback, both bound to this fragment.
     */
    public final void loadStatistics() {
        HashMap map = new HashMap<>();
        map.put("userId", MyApplication.getString2("userId"));
        // Builds a GET request with a null body, passing the userId map to
        // AppUtils.buildUrlWithParams to form the URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,  AppUtils.buildUrlWithParams("/secure/game/user/statistics",  map), null,  new ResponseHandler(this, 2),  new ErrorCallback(this, getActivity(), 27));
        // The request runs asynchronously, so this method returns before any statistics arrive.
        BridgeHost.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);
    }

    public RelativeLayout refreshLayout;

    public boolean loaded;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_statistics, viewGroup, false);
        this.rootLayout = (RelativeLayout) inflate.findViewById(R.id.rootLayout);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.detailsLayout);
        this.refreshLayout = (RelativeLayout) inflate.findViewById(R.id.refreshLayout);
        this.startLayout = (RelativeLayout) inflate.findViewById(R.id.startLayout);
        ((ImageView) inflate.findViewById(R.id.searchImg)).setVisibility(View.GONE);
        TextView rankText = (TextView) inflate.findViewById(R.id.rankTxt);
        this.refreshLayout.setOnClickListener(new CompetitionClickListener(this, 0));
        // Observing with the view lifecycle owner ends the observation when this view is
        // destroyed, so a recreated view does not stack observers.
        new NetworkMonitor(requireContext()).observe(getViewLifecycleOwner(), new FragmentLiveDataObserver(this, 1));

        // The connection flags keep the offline message from being shown again until the connection is back
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (this.statisticsLoaded == 0) {
                loadStatistics();
            }
            // Saving only on a state change means coming back online clears the disconnected flag,
            // so a later loss can show the message once again.
            if (!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(true,  "connectionConnected");
                MyApplication.saveData(false,  "connectionDisconnected");
            }
        } else if (!MyApplication.getBoolean("connectionDisconnected")) {
            // The snackbar is anchored to rootLayout, so the view must already be inflated here.
            AppUtils.showErrorSnackbarLong(this.rootLayout,  getActivity().getString(R.string.no_inernet));
            MyApplication.saveData(false, "connectionConnected");
            MyApplication.saveData(true, "connectionDisconnected");
        }
        this.startLayout.setOnClickListener(new CompetitionClickListener(this, 1));
        return inflate;

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Retries the fetch on each resume while nothing has marked the statistics loaded, for
        // example after returning online.
        if (this.statisticsLoaded == 0 && AppUtils.isNetworkAvailable(getActivity())) {
            loadStatistics();
        }
    }

}
