/*
 * A Media3 DownloadService that DownloadLauncher starts with an ADD_DOWNLOAD intent. It takes its
 * DownloadManager from DownloadCache and builds progress notifications with DownloadCache's
 * notification helper.
 */
package dorvalio.technologies.doubtbuzzter2.manager;

import android.app.Notification;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.Scheduler;

import dorvalio.technologies.doubtbuzzter2.R;

import download.DownloadCache;

import java.util.List;

public class OfflineVideoDownloadService extends DownloadService
{

    public static final int NOTIFICATION_ID = 0;

    /** NOTIFICATION_ID 0 runs the service without a foreground notification. */
    public OfflineVideoDownloadService()
    {
        super(NOTIFICATION_ID);
    }

    /** Completed and failed downloads are reported by OfflineDownloadListener. */
    @Override
    protected DownloadManager getDownloadManager()
    {
        DownloadManager downloadManager = DownloadCache.getInstance(this);
        downloadManager.addListener(new OfflineDownloadListener(this, DownloadCache.getNotificationHelper(this)));
        return downloadManager;
    }

    @Override
    protected Scheduler getScheduler()
    {
        // Returning null means no Scheduler is used, so downloads are not restarted when
        // requirements become met while the service is not running.
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements)
    {
        // Builds the progress notification with the ic_download_done icon and no content intent or
        // message, showing the given downloads and any unmet requirements.
        return DownloadCache.getNotificationHelper(this).buildProgressNotification(this, R.drawable.ic_download_done, null, null, downloads, notMetRequirements);
    }
}
