/*
 * Handles failures of the three retry-chain requests; the request that creates it chooses the
 * type. No failure stops the retry. Question or answer failures fall through to saveDownloadData,
 * and a save failure skips to ensureThumbnail so the download still starts.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;

public final class RequestErrorListener extends PlayerBase {
    public final int type;
    public final OfflineDownloadsFragment fragment;
    public final MediaEntity entity;

    public RequestErrorListener(OfflineDownloadsFragment fragment, Context context, MediaEntity mediaEntity, int i) {
        super(context, 3);
        this.type = i;
        this.fragment = fragment;
        this.entity = mediaEntity;
    }

    @Override // app.playback.PlayerBase
    public final void onErrorMessage(VolleyError apiError) {
        OfflineDownloadsFragment offlineDownloadsFragment = this.fragment;
        MediaEntity mediaEntity = this.entity;
        // 0: question list failed, 1: answer check failed, else: saving the download failed
        switch (this.type) {
            // Types 0 and 1 both continue with saveDownloadData; a failed answer check ends the
            // remaining checks early and keeps the responses already collected.
            case 0:
                offlineDownloadsFragment.saveDownloadData(mediaEntity);
                Log.e("f", "error in api getInteractiveQuestion");
                break;
            case 1:
                offlineDownloadsFragment.saveDownloadData(mediaEntity);
                Log.d("InteractiveScenario", "postError " + apiError.getMessage());
                break;
            default:
                // The save is not retried; only the download continues.
                offlineDownloadsFragment.ensureThumbnail(mediaEntity);
                Log.d("saveDownloadData", "postError " + apiError.getMessage());
                break;
        }
    }
}
