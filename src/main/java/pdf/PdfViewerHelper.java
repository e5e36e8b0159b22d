package pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;

/**
 * Opens a PDF in the app's viewer with the extras PdfViewerActivity reads.
 */
public final class PdfViewerHelper {

    private PdfViewerHelper() {
    }

    /**
     * Opens PdfViewerActivity. Online (offline false): {@code source} is the PDF's URL. Offline: the
     * note was downloaded, {@code source} is its local file path ("pdfPath", opened from disk) and
     * {@code onlineUrl} its original URL ("pdfUrlForOffline", used for doubts about the page).
     */
    public static void openPdfViewer(Context context, String source, String pdfTitle, String notesType, String subjectName, boolean offline, String onlineUrl) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        if (offline) {
            intent.putExtra("pdfPath", source);
            intent.putExtra("pdfUrlForOffline", onlineUrl);
        } else {
            intent.putExtra("pdfUrl", source);
        }
        intent.putExtra("pdfTitle", pdfTitle);
        intent.putExtra("notesType", notesType);
        intent.putExtra("subjectName", subjectName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Downloads a note's PDF again (the offline notes list "retry"): see download.NoteDownloads. */
    public static void startNotesDownload(Context context, dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity note) {
        download.NoteDownloads.start(context, note);
    }
}
