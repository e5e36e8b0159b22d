package download;

import java.util.ArrayList;
import java.util.List;

import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivityHolder;

/**
 * State of one running file download (app.billing.BackgroundTask kind 4): the last percentage
 * (-1 while the size is unknown), whether it is still running, and the PDF screens waiting for it.
 */
public final class DownloadProgressListener {
    public int progress;
    public boolean isDownloading = true;
    public final List<PdfViewerActivityHolder> callbacks = new ArrayList<>();
}
