/*
 * Downloads one note PDF over HTTP into the app's private notes folder and reports progress to the
 * note's database row and to the PdfDownloadService notification under the same startId. Bytes
 * stream into a .part file, which becomes the .pdf only after a complete, uncancelled read; the
 * page count, size and path are then saved. A failure or cancellation marks the note FAILED,
 * deletes the partial file and shows an error notification. In every case the finally block closes
 * the streams and connection and then stops the service.
 */
package dorvalio.technologies.doubtbuzzter2.manager;

import androidx.core.app.NotificationCompat;

import notifications.NotificationUtils;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.activity.MiscHelpers;
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import androidx.room.util.DBUtil;

import pdf.PdfUtils;

import app.database.queries.NotePathUpdate;

import app.model.StringHelper;

public final class NoteDownloadRunnable implements Runnable {
    public final PdfDownloadService service;
    public final String noteId;
    public final String url;
    public final String title;
    public final NotificationCompat.Builder builder;
    public final int startId;

    public NoteDownloadRunnable(PdfDownloadService service, String mNoteId, String mNoteUrl, String mNoteTitle, NoteEntity builtNote, NotificationCompat.Builder builder, int startId) {
        this.service = service;
        this.noteId = mNoteId;
        this.url = mNoteUrl;
        this.title = mNoteTitle;
        this.builder = builder;
        this.startId = startId;
    }

    @Override
    public void run() {

        NoteDownloadRunnable runC = this;
        NotificationCompat.Builder nBuilder = builder;
        int startId = runC.startId;
        PdfDownloadService service = runC.service;
        String noteId = runC.noteId;
        String url = runC.url;
        String title = runC.title;
        // Notes live under the service's internal files directory. mkdirs also creates missing
        // parents, and its result is not checked, so a failure only shows up later when the .part
        // file is opened.
        File notesDir = new File(service.getFilesDir(), "notes");
        if (!notesDir.exists()) notesDir.mkdirs();
        // Writing to a separate .part file means a half-downloaded file never sits at the .pdf
        // path that is stored for the note.
        File tmpPart = new File(notesDir, noteId + ".part");
        File target = new File(notesDir, noteId + ".pdf");
        StringBuilder message = MiscHelpers.concatThreeStrings("Preparing to download Note ID: ", noteId, ", URL: ");
        StringHelper.appendAndLogString(message, url, "PdfDownloadService");
        // Before any network work, the row gets the DOWNLOADING status and a progress of 0, so a
        // retry starts from a clean state.
        service.noteDao.runOnDatabaseWith(noteId, "DOWNLOADING");
        service.noteDao.runOnDatabase(0, noteId);
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(15_000);
            conn.setReadTimeout(30_000);
            conn.connect();
            int code = conn.getResponseCode();
            // Only 2xx codes pass. Integer division maps 206 to 2 but 304 to 3, which throws and
            // takes the failure path.
            if (code / 100 != 2) throw new IOException("HTTP " + code);

            // getContentLength gives -1 when the server sends no length. The notification bar is
            // then indeterminate, and the loop never computes a percent.
            int length = conn.getContentLength();
            in = new BufferedInputStream(conn.getInputStream());
            out = new FileOutputStream(tmpPart);

            byte[] buffer = new byte[16 * 1024];
            long total = 0;
            int read;
            long lastPush = 0;

            // init notification
            NotificationCompat.Builder builder = nBuilder;
            builder.setProgress(100, 0, length <= 0);
            builder.setContentText("Downloading…");
            service.showNotification(builder, startId);

            // The shared cancelled flag is checked before each read, so a cancel stops the
            // transfer within one 16 KB buffer.
            while (!service.cancelled.get() && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;

                if (length > 0) {
                    // total is a long, so total * 100 cannot overflow on large files. For example,
                    // 4,000,000 of 16,000,000 bytes gives 25.
                    int percent = (int) ((total * 100) / length);
                    long now = android.os.SystemClock.uptimeMillis();
                    // Updates are throttled to one per 500 ms of uptime, but reaching 100 percent
                    // is always pushed. lastPush starts at 0, so the first chunk normally triggers
                    // an update.
                    if (percent == 100 || now - lastPush > 500) {
                        // update DB
                        service.noteDao.runOnDatabase(percent, noteId);

                        // update notification
                        builder.setProgress(100, percent, false);
                        builder.setContentText(percent + "%");
                        service.showNotification(builder, startId);
                        lastPush = now;
                    }
                }
            }
            out.flush();
            // A cancelled download is turned into an exception so it shares the failure cleanup,
            // including deletion of the .part file.
            if (service.cancelled.get()) throw new IOException("Canceled");

            // finalize
            if (target.exists()) target.delete();
            // Any older PDF for this note is removed first so an existing target does not block
            // renameTo.
            if (!tmpPart.renameTo(target)) throw new IOException("Rename failed");
            long sizeInBytes = target.length(); // size of file in bytes
            int pageCount = PdfUtils.getPdfPageCount(target);
            Log.d("PdfDownloadService", "File Info: " + sizeInBytes + " " + pageCount);
            // Page count, byte size and absolute path are written in one blocking Room call before
            // progress 100 and COMPLETED are set, so a COMPLETED row already has its path.
            DBUtil.performBlocking((AppDatabase_Impl) service.noteDao.primary, false, true, new NotePathUpdate(pageCount, sizeInBytes, target.getAbsolutePath(), noteId));
            service.noteDao.runOnDatabase(100, noteId);
            service.noteDao.runOnDatabaseWith(noteId, "COMPLETED");

            // completed notification (non-foreground)
            NotificationCompat.Builder done = NotificationUtils.createBuilder(service, "Download complete: " + title);
            done.setSmallIcon(android.R.drawable.stat_sys_download_done);
            done.setContentText("Saved");
            done.setOngoing(false);
            service.showNotification(done, startId);

        } catch (Exception e) {
            e.printStackTrace();
            service.noteDao.runOnDatabaseWith(noteId, "FAILED");
            service.noteDao.runOnDatabase(0, noteId);
            // The partial data is dropped, so there is no resume; the next attempt downloads from
            // the start.
            if (tmpPart.exists()) tmpPart.delete();

            nBuilder.setOngoing(false);
            nBuilder.setSmallIcon(android.R.drawable.stat_notify_error);
            nBuilder.setContentText("Download failed");
            // Progress (0, 0, false) removes the progress bar from the reused builder.
            nBuilder.setProgress(0, 0, false);
            service.showNotification(nBuilder, startId);
        } finally {
            if (in != null) try {
                in.close();
            } catch (Exception ignore) {
            }
            if (out != null) try {
                out.close();
            } catch (Exception ignore) {
            }
            if (conn != null) conn.disconnect();
            // Stop foreground only after all work is done
            service.stopForeground(false);
            service.stopSelf();
        }
    }
}
