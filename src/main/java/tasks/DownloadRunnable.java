package tasks;

import android.util.Log;

import app.bridge.BridgeHost;
import dao.MediaDaoImpl;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;

/**
 * Kind 1 (OfflineDownloadsFragment.startDownload): writes the lecture being downloaded into
 * media_table through the media repository (insert or replace), off the calling thread.
 */
public final class DownloadRunnable implements Runnable {
    public final BridgeHost repository;
    public final MediaEntity media;
    public final int kind;

    public DownloadRunnable(BridgeHost repository, MediaEntity media, int kind) {
        this.repository = repository;
        this.media = media;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            ((MediaDaoImpl) repository.payload).insert(media);
        } catch (Exception e) {
            Log.e("DownloadRunnable", "media insert failed", e);
        }
    }
}
