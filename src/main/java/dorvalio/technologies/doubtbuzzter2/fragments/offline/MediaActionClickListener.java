/*
 * Handles taps in the fragment's action dialog. Each instance is bound to one action code and
 * works on the row at the fragment's selectedPosition. Remove deletes the media, its download
 * record and its cache entry, then drops the row. Play opens the player, or the subscription
 * screen for a locked item. Retry switches the dialog to its progress view and starts a request
 * chain: load questions, check each answer, save the download and finally enqueue it again. Any
 * other code only closes the dialog.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import android.view.View;

import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;

import download.DownloadCache;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;

public final class MediaActionClickListener implements View.OnClickListener {
    public final int action;
    public final OfflineDownloadsFragment fragment;

    public MediaActionClickListener(OfflineDownloadsFragment offlineDownloadsFragment, int i) {
        this.action = i;
        this.fragment = offlineDownloadsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        OfflineDownloadsFragment offlineDownloadsFragment = this.fragment;
        // 0: remove the download, 1: play it, 2: load its questions and download again, else: close the dialog
        switch (this.action) {
            case 0:
                // A time-based signature gives this preload a new cache key, so the thumbnail is
                // fetched again instead of served from Glide's cache.
                offlineDownloadsFragment.loadThumbnail(offlineDownloadsFragment.items.get(offlineDownloadsFragment.selectedPosition).getThumbnailUrl());
                offlineDownloadsFragment.downloadViewModel.deleteMedia(offlineDownloadsFragment.items.get(offlineDownloadsFragment.selectedPosition).getUrl());
                offlineDownloadsFragment.downloadViewModel.deleteDownload(offlineDownloadsFragment.items.get(offlineDownloadsFragment.selectedPosition).getMicroLectureId());
                DownloadCache.getInstance(offlineDownloadsFragment.requireContext()).removeDownload(offlineDownloadsFragment.items.get(offlineDownloadsFragment.selectedPosition).getUrl());
                // Removal comes after every read by selectedPosition; if it ran earlier, the later
                // reads would hit the next row or go out of range.
                offlineDownloadsFragment.items.remove(offlineDownloadsFragment.selectedPosition);
                offlineDownloadsFragment.adapter.notifyDataSetChanged();
                offlineDownloadsFragment.dialog.dismiss();
                break;
            case 1:
                MediaEntity mediaEntity = offlineDownloadsFragment.items.get(offlineDownloadsFragment.selectedPosition);
                // A locked item never reaches the player; the dialog closes first and the
                // subscription screen opens instead.
                if (!mediaEntity.isLocked()) {
                    offlineDownloadsFragment.openPlayer(mediaEntity);
                    offlineDownloadsFragment.dialog.dismiss();
                } else {
                    offlineDownloadsFragment.dialog.dismiss();
                    offlineDownloadsFragment.openSubscription();
                }
                break;
            case 2:
                // Hiding the actions and the close button while the progress view shows leaves the
                // user no way to start a second action mid-chain.
                offlineDownloadsFragment.actionsLayout.setVisibility(View.GONE);
                offlineDownloadsFragment.closeButton.setVisibility(View.GONE);
                offlineDownloadsFragment.progressLayout.setVisibility(View.VISIBLE);
                MediaEntity mediaEntity2 = offlineDownloadsFragment.items.get(offlineDownloadsFragment.selectedPosition);
                // A new Gson is assigned here because the question, answer and save steps of the
                // chain all parse or serialise through fragment.gson.
                offlineDownloadsFragment.gson = new Gson();
                HashMap map = new HashMap();
                map.put("microLectureId", mediaEntity2.getMicroLectureId());
                // On success, QuestionsResponseListener continues the chain. On failure, error
                // type 0 goes straight to saving the download, so a missing question list does not
                // block the retry.
                JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/chapter/microlecture/qans/list", map), null, new QuestionsResponseListener(offlineDownloadsFragment, mediaEntity2), new RequestErrorListener(offlineDownloadsFragment, offlineDownloadsFragment.getContext(), mediaEntity2, 0));
                // The "f" tag lets onDestroy cancel this request along with the rest of the chain.
                jsonArrayRequest.setTag("f");
                BridgeHost.getInstance(offlineDownloadsFragment.requireContext()).addToRequestQueue(jsonArrayRequest);
                break;
            default:
                offlineDownloadsFragment.dialog.dismiss();
                return;
        }
    }
}
