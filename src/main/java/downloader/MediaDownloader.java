/*
 * Keeps an in-memory map from each download's URI to its media3 Download, filled from the
 * manager's download index at construction. The map, the listener set and the data source factory
 * are public fields, shared with the tracker listener and the launcher, which both receive this
 * object.
 */
package downloader;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadCursor;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.offline.DownloadIndex;
import androidx.media3.exoplayer.offline.DownloadManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import dorvalio.technologies.doubtbuzzter2.manager.DownloadLauncher;
import dorvalio.technologies.doubtbuzzter2.manager.DownloadTrackerListener;

/**
 * Tracks the offline video downloads by URI (kept current by DownloadTrackerListener) and starts
 * new ones through DownloadLauncher.
 */
public final class MediaDownloader {
    public final Context context;
    public final HttpDataSource.Factory dataSourceFactory;
    /**
     * Keyed by request URI, so a later download with the same URI replaces the earlier entry.
     */
    public final HashMap<Uri, Download> downloads;
    /**
     * A copy-on-write set lets listeners be added or removed while others are being notified, and
     * a listener added twice is kept only once.
     */
    public final CopyOnWriteArraySet<Listener> listeners;
    public final DownloadIndex downloadIndex;

    /** Told when a tracked download changes or is removed. */
    public interface Listener {
        void onDownloadsChanged();
    }

    public MediaDownloader(Context context, HttpDataSource.Factory dataSourceFactory, DownloadManager downloadManager) {
        this.context = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        this.downloads = new HashMap<>();
        this.listeners = new CopyOnWriteArraySet<>();
        this.downloadIndex = downloadManager.getDownloadIndex();
        downloadManager.addListener(new DownloadTrackerListener(this));
        loadDownloads();
    }

    /**
     * Prepares the media item and hands it to DownloadLauncher, which queues it with
     * OfflineVideoDownloadService unless its URI is already tracked.
     */
    public void enqueue(MediaItem mediaItem, RenderersFactory renderersFactory) {
        // The helper is built from the given renderers factory and this object's data source
        // factory. The launcher isn't stored here; constructing it is the whole call.
        new DownloadLauncher(this, DownloadHelper.forMediaItem(context, mediaItem, renderersFactory, dataSourceFactory), mediaItem);
    }

    private void loadDownloads() {
        // try-with-resources closes the cursor even if reading fails. On IOException the failure
        // is logged, and the map keeps whatever entries were read before it.
        try (DownloadCursor loadedDownloads = downloadIndex.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            Log.w("DownloadTracker", "Failed to query downloads", e);
        }
    }
}
