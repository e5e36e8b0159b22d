package dorvalio.technologies.doubtbuzzter2.manager;

import h2.r;

/**
 * DownloadLauncher starts this service with the ADD_DOWNLOAD action to queue a video download.
 */
public class OfflineVideoDownloadService extends r
{

    public static final int NOTIFICATION_ID = 0;
}
