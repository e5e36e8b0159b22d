package download;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import dorvalio.technologies.doubtbuzzter2.manager.PdfDownloadService;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

/**
 * Starts the foreground notes download (PdfDownloadService, action "notes.download.START") for one
 * note; the service saves the file and updates the note's row as it goes.
 */
public final class NoteDownloads {
    private NoteDownloads() {
    }

    public static void start(Context context, NoteEntity note) {
        Intent intent = new Intent(context, PdfDownloadService.class)
                .setAction("notes.download.START")
                .putExtra("extra_note_id", note.getId())
                .putExtra("extra_url", note.getNotesUrl())
                .putExtra("extra_title", note.getChapterTitle())
                .putExtra("note_entity", note);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
