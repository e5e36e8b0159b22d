/*
 * Reacts to LiveData emissions for OfflineDownloadsFragment, and the integer given at construction
 * picks one of three handlers. Action 0 refills the fragment's item list from the emitted lectures
 * in reversed order, re-applies the current filter and switches between the list and the empty
 * layout. Action 1 posts a non-empty list of completed downloads to the sync endpoint when the
 * network is available. Any other action reads a single MediaEntity. It closes the fragment's
 * progress sheet when that entity has completed, and otherwise pushes its progress into the sheet.
 * All state it reads or writes lives on the fragment.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import androidx.lifecycle.Observer;

import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.dispatch.BaseBottomSheetFragment;

import search.SearchCloseListener;

import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.ProgressSheet;
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;

import util.CollectionUtils;

import com.android.volley.Request;
import com.google.gson.Gson;

import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public final class DownloadStatusObserver implements Observer {
    public final int action;
    public final OfflineDownloadsFragment fragment;

    public DownloadStatusObserver(OfflineDownloadsFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        final OfflineDownloadsFragment offlineDownloadsFragment = this.fragment;
        // 0: downloaded lectures, 1: completed downloads to sync, else: progress of the current download
        switch (this.action) {
            case 0:
                // The list is cleared and refilled rather than replaced, so the fragment keeps the
                // same ArrayList object it handed to its adapter in onCreateView.
                List<? extends MediaEntity> list = (List) obj;
                offlineDownloadsFragment.items.clear();
                offlineDownloadsFragment.items.addAll(list);
                // Reversal flips the emitted order, so an emission of [A, B, C] is shown as C, B,
                // A.
                Collections.reverse(offlineDownloadsFragment.items);
                Log.d("setRecyclerViewData", offlineDownloadsFragment.items.toString());
                offlineDownloadsFragment.adapter.notifyDataSetChanged();
                // Filtering runs after the refresh so the text in currentFilter is applied again
                // to the new rows.
                offlineDownloadsFragment.adapter.filter(offlineDownloadsFragment.currentFilter);
                // Visibility depends on the unfiltered items list, so a filter that matches
                // nothing still leaves the RecyclerView shown.
                if (CollectionUtils.isNullOrEmpty(offlineDownloadsFragment.items)) {
                    offlineDownloadsFragment.emptyLayout.setVisibility(View.VISIBLE);
                    offlineDownloadsFragment.recyclerView.setVisibility(View.GONE);
                    break;
                } else {
                    offlineDownloadsFragment.emptyLayout.setVisibility(View.GONE);
                    offlineDownloadsFragment.recyclerView.setVisibility(View.VISIBLE);
                    break;
                }
            case 1:
                List<? extends MediaEntity> list2 = (List) obj;
                // An empty emission sends nothing. When offline, the request is skipped without a
                // retry, and only the next non-empty emission tries again.
                if (!list2.isEmpty()) {
                    // syncCallCount is post-incremented, so the first sync logs 0 and the second
                    // logs 1.
                    Log.d("f", "syncDownloadedData call : " + offlineDownloadsFragment.syncCallCount++);
                    if (AppUtils.isNetworkAvailable(offlineDownloadsFragment.requireContext())) {
                        try {
                            // Gson serialises the entities and the result is rewrapped as a
                            // JSONArray body. Any failure while building or queueing the request
                            // lands in the catch and is only logged.
                            JSONArray jSONArray = new JSONArray(new Gson().toJson(list2));
                            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, "/secure/micro/lecture/v2/sync/download/new", jSONArray, new SearchCloseListener(offlineDownloadsFragment, 14), new ResponseDispatcher2(28));
                            // The SYNC_API tag lets the fragment's onDestroy cancel this request
                            // while it is still pending.
                            jsonArrayRequest.setTag("SYNC_API");
                            BridgeHost.getInstance(offlineDownloadsFragment.requireContext()).addToRequestQueue(jsonArrayRequest);
                        } catch (Exception e) {
                            Log.e("f", "Request creation error: " + e.getMessage());
                        }
                    }
                }
                break;
            default:
                // A null entity is ignored.
                MediaEntity mediaEntity = (MediaEntity) obj;
                if (mediaEntity != null) {
                    // Statuses are stored as enum names, so completion is detected by comparing
                    // against DownloadStatus.DOWNLOAD_COMPLETED.name().
                    if (DownloadStatus.DOWNLOAD_COMPLETED.name().equals(mediaEntity.getStatus())) {
                        BaseBottomSheetFragment baseBottomSheetFragment = offlineDownloadsFragment.popup;
                        if (baseBottomSheetFragment != null) {
                            baseBottomSheetFragment.dismiss();
                            offlineDownloadsFragment.popup = null;
                        }
                    } else {
                        // Progress is pushed only while the sheet is visible, so an existing but
                        // hidden sheet keeps its old value.
                        ProgressSheet progressSheet = offlineDownloadsFragment.popup;
                        if (progressSheet != null && progressSheet.isVisible()) {
                            offlineDownloadsFragment.popup.updateProgress(mediaEntity.getProgress());
                        }
                    }
                }
                break;
        }
    }
}
