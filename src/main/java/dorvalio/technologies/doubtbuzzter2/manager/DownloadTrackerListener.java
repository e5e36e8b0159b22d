/*
 * Keeps a MediaDownloader's downloads map in step with a Media3 DownloadManager. A change stores
 * the Download under its request URI, and a removal deletes that key. After either, every listener
 * registered with the MediaDownloader gets onDownloadsChanged. DownloadLauncher reads the same map
 * to skip a URI that is already tracked.
 */
package dorvalio.technologies.doubtbuzzter2.manager;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;

import downloader.MediaDownloader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/** Listens for changes in the tracked downloads. */
public final class DownloadTrackerListener implements DownloadManager.Listener
{

    /**
     * Its downloads and listeners fields are cast to HashMap and CopyOnWriteArraySet below.
     */
    public final MediaDownloader trackedDownload;

    public DownloadTrackerListener(MediaDownloader trackedDownload)
    {
        this.trackedDownload = trackedDownload;
    }

    /**
     * Stores the latest download under its request URI, replacing any earlier entry.
     */
    @Override
    public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException)
    {
        ((HashMap) trackedDownload.downloads).put(download.request.uri, download);
        // Each registered listener is told after the map update.
        Iterator iterator = ((CopyOnWriteArraySet) trackedDownload.listeners).iterator();
        // A CopyOnWriteArraySet iterates over a snapshot, so a listener that unregisters itself
        // during the callback does not disturb the loop.
        while (iterator.hasNext()) {
            ((MediaDownloader.Listener) iterator.next()).onDownloadsChanged();
        }
    }

    /**
     * Initialization, idle, pause and requirement changes leave the map and the listeners
     * untouched.
     */
    @Override
    public void onInitialized(DownloadManager downloadManager)
    {}

    @Override
    public void onDownloadRemoved(DownloadManager downloadManager, Download download)
    {
        ((HashMap) trackedDownload.downloads).remove(download.request.uri);
        Iterator iterator = ((CopyOnWriteArraySet) trackedDownload.listeners).iterator();
        while (iterator.hasNext()) {
            ((MediaDownloader.Listener) iterator.next()).onDownloadsChanged();
        }
    }

    @Override
    public void onIdle(DownloadManager downloadManager)
    {}

    @Override
    public void onDownloadsPausedChanged(DownloadManager downloadManager, boolean downloadsPaused)
    {}

    @Override
    public void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean waitingForRequirements)
    {}
}
