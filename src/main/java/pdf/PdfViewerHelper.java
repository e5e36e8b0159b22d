package pdf;

import android.content.Context;

import app.util.AppUtilsKt;

/**
 * Opens a PDF in the app's viewer, and downloads a note's PDF.
 */
public final class PdfViewerHelper {

    private PdfViewerHelper() {
    }

    /**
     * Opens a PDF: app.util's openPdfViewer (the instructions video, MockDemoActivity, the first
     * "to_show_notes_video_limit" times, else PdfViewerActivity). Online (offline false): {@code source}
     * is the PDF's URL. Offline: {@code source} is the downloaded file's path ("pdfPath") and
     * {@code onlineUrl} its original URL ("pdfUrlForOffline", used for doubts about the page).
     */
    public static void openPdfViewer(Context context, String source, String pdfTitle, String notesType, String subjectName, boolean offline, String onlineUrl) {
        AppUtilsKt.openPdfViewer(context, source, pdfTitle, notesType, subjectName, offline, onlineUrl);
    }

    /** Downloads a note's PDF again (the offline notes list "retry"): see download.NoteDownloads. */
    public static void startNotesDownload(Context context, dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity note) {
        download.NoteDownloads.start(context, note);
    }
}
