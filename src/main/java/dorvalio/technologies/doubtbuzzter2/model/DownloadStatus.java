/*
 * The five states a download can be in, from queued through paused to completed or failed.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum DownloadStatus {
    DOWNLOAD_QUEUED,
    DOWNLOAD_RESUMED,
    DOWNLOAD_PAUSED,
    DOWNLOAD_COMPLETED,
    DOWNLOAD_FAILED
}
