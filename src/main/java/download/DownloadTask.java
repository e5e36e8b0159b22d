package download;

import java.io.File;

import app.core.UiTask;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivityHolder;
import dorvalio.technologies.doubtbuzzter2.activity.UiActionRunnable;

/**
 * Hands the progress and the end of a download (app.billing.BackgroundTask kind 4) to each waiting
 * PDF screen on its UI thread.
 */
public final class DownloadTask {
    private DownloadTask() {
    }

    /** value is the percentage, or the KB read so far when the size is unknown (UiTask 6 shows it). */
    public static void notifyProgress(DownloadProgressListener listener, int value) {
        for (PdfViewerActivityHolder holder : listener.callbacks) {
            holder.activity.runOnUiThread(new UiTask(holder, value, 6));
        }
    }

    /** Each screen opens the downloaded file (UiActionRunnable 9); the list is then cleared. */
    public static void notifyComplete(DownloadProgressListener listener, File file) {
        for (PdfViewerActivityHolder holder : listener.callbacks) {
            holder.activity.runOnUiThread(new UiActionRunnable(9, holder, file));
        }
        listener.callbacks.clear();
    }
}
