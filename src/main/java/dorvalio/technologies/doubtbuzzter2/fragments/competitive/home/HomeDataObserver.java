/*
 * Reacts to LiveData updates for the competitive home screen, and the action fixed at construction
 * decides how each emitted value is read. Action 0 fills the personalised path section from a
 * list, or falls back to a shimmer placeholder. Action 1 posts a non-empty list to the download
 * sync endpoint, and action 2 replaces the carousel child fragment. Any other action treats the
 * value as a Boolean connectivity flag and compares it against the fragment's isConnected field.
 * It uses the stored connectionConnected and connectionDisconnected flags so that each state
 * change is announced once.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import dorvalio.technologies.doubtbuzzter2.R;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.CarouselFragment;
import dorvalio.technologies.doubtbuzzter2.viewModel.CompetitiveHomeScreenViewModel;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

/**
 * LiveData observer for {@link CompetitiveHomeFragment}; the action index selects
 * which data stream is handled.
 */
public final class HomeDataObserver implements Observer {

    private static final int PERSONALISED_PATH = 0;
    private static final int Microlecture_tabrefresh = 1;
    private static final int BANNER_data = 2;

    public final int action;
    public final CompetitiveHomeFragment fragment;

    public HomeDataObserver(CompetitiveHomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CompetitiveHomeFragment fragment = this.fragment;
        switch (action) {
            case PERSONALISED_PATH: {
                List list = (List) obj;
                // Updates are dropped while the fragment is detached or has no context, because
                // the view updates and getString below need both.
                if (fragment.isAdded() && fragment.getContext() != null) {
                    ArrayList personalisedList = fragment.personalisedList;
                    // The shared list is cleared on every update. An empty emission therefore
                    // leaves the adapter with nothing behind the placeholder.
                    personalisedList.clear();
                    if (list.isEmpty()) {
                        fragment.placeholderView.startShimmer();
                        fragment.placeholderView.setVisibility(View.VISIBLE);
                        fragment.personalisedContainer.setVisibility(View.GONE);
                        fragment.personalisedAdapter.notifyDataSetChanged();
                    } else {
                        String title = MyApplication.getString2("personalisedPathSubjectTitle");
                        // Uses the title from MyApplication.getString2 when it is non-empty, and
                        // falls back to the bundled string resource when it is null or empty.
                        fragment.personalisedTitle.setText(!StringUtils.isNotEmpty(title) ? fragment.getString(2132018858) : title);
                        personalisedList.addAll(list);
                        fragment.personalisedAdapter.notifyDataSetChanged();
                        fragment.placeholderView.stopShimmer();
                        fragment.placeholderView.setVisibility(View.GONE);
                        fragment.personalisedContainer.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case Microlecture_tabrefresh: {
                List list = (List) obj;
                // Upload the pending download progress when a connection is available
                if (!list.isEmpty() && AppUtils.isNetworkAvailable(fragment.getActivity())) {
                    try {
                        // Gson turns the list into a JSON string, which is parsed back into a
                        // JSONArray for the request body. If either step fails, the error is
                        // caught and logged and no request is queued.
                        JSONArray array = new JSONArray(new Gson().toJson(list));
                        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, "/secure/micro/lecture/v2/sync/download/new", array,
                                new CompetitiveResponseHandler(fragment, 6), new ResponseDispatcher2(22));
                        // The SYNC_API tag lets Volley find these requests by tag, for example in
                        // cancelAll.
                        request.setTag("SYNC_API");
                        BridgeHost.getInstance(fragment.getActivity()).addToRequestQueue(request);
                    } catch (Exception e) {
                        Log.e("Sync error", "Request creation error: " + e.getMessage());
                    }
                }
                return;
            }
            case BANNER_data: {
                List list = (List) obj;
                // items copies the emitted list, and a second copy goes into the Bundle, so the
                // fragment arguments hold their own list.
                ArrayList items = new ArrayList<>(list);
                Log.d("ObserverCarousel ", "observer: " + list.size());
                // The loader is hidden on every emission, empty or not. An empty list just leaves
                // any earlier carousel in place.
                fragment.carouselLoader.setVisibility(View.GONE);
                if (!items.isEmpty()) {
                    try {
                        ArrayList carouselItems = new ArrayList<>(items);
                        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
                        Fragment carouselFragment = new CarouselFragment();
                        Bundle bundle = new Bundle();
                        // putSerializable accepts the ArrayList because ArrayList is Serializable.
                        // The elements must also be serializable for the Bundle to be saved.
                        bundle.putSerializable("carousel_list", carouselItems);
                        carouselFragment.setArguments(bundle);
                        transaction.replace(R.id.carousel_container, carouselFragment, null);
                        // Unlike the commitAllowingStateLoss used elsewhere, commit throws once
                        // the host state is saved, and the surrounding catch logs that case.
                        transaction.commit();
                    } catch (Exception e) {
                        Log.e("YourActivity", "Error setting carousel data", e);
                    }
                }
                return;
            }
            default: {
                Boolean connected = (Boolean) obj;
                // Only a change from the last recorded state is handled. A repeated true or false
                // emission does nothing.
                if (connected.booleanValue() != fragment.isConnected) {
                    fragment.isConnected = connected;
                    if (connected) {
                        Log.d("NETWORK_STATUS", "Status :: " + connected);
                        // A reload starts only when loadingState is 0, the idle value that
                        // ApiErrorListener also restores after a failure.
                        if (fragment.loadingState == 0) {
                            MyApplication.saveData(Boolean.TRUE, "progressReload");
                            boolean refresh = MyApplication.getBoolean("refresh");
                            CompetitiveHomeScreenViewModel viewModel = fragment.viewModel;
                            if (viewModel != null) {
                                viewModel.refreshHomeData(refresh);
                            }
                            fragment.fetchHomeData();
                        }
                        // The stored flags make the reconnect snackbar and the dialog dismissal
                        // happen once per transition. Each branch sets its own flag and clears the
                        // other one.
                        if (!MyApplication.getBoolean("connectionConnected")) {
                            Dialog dialog = fragment.noInternetDialog;
                            if (dialog != null && dialog.isShowing()) {
                                fragment.noInternetDialog.dismiss();
                            }
                            AppUtils.showInfoSnackbar(fragment.rootView,
                                    MyApplication.appContext.getString(2132017337));
                            MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                            MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                        }
                    } else {
                        Log.d("NETWORK_STATUS", "Status :: " + connected);
                        if (!MyApplication.getBoolean("connectionDisconnected")) {
                            Dialog dialog = fragment.noInternetDialog;
                            // The no-internet dialog is shown only when it exists and is not
                            // already on screen.
                            if (dialog != null && !dialog.isShowing()) {
                                fragment.noInternetDialog.show();
                            }
                            AppUtils.showErrorSnackbar(fragment.rootView,
                                    MyApplication.appContext.getString(2132017379));
                            MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                            MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                        }
                    }
                }
                return;
            }
        }
    }
}
