package dorvalio.technologies.doubtbuzzter2.manager;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dorvalio.technologies.doubtbuzzter2.database.AppDatabase;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import channel.NotificationChannels;

import java.util.concurrent.atomic.AtomicBoolean;

import notifications.NotificationUtils;

import org.apache.commons.lang3.StringUtils;

import app.database.queries.TaggedHolder;

import app.query.DelayedCheckRunnable;

/**
 * Foreground service that downloads a note PDF and shows its progress in a notification.
 * The download can be cancelled from the notification.
 *
 * @see DelayedCheckRunnable
 * @see NoteDownloadRunnable
 */
public class PdfDownloadService extends Service {
    public static final int NOTIFICATION_ID = 0;

    /** Notification id used when the service is started without an intent. */
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    /** Set when the user cancels the download. */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    /** DAO obtained from the app database. */
    public TaggedHolder noteDao;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Loads the DAO and creates the notification channel. */
    @Override
    public void onCreate() {
        super.onCreate();
        // This runs once before any start command, so the DAO is set before download threads
        // start.
        this.noteDao = AppDatabase.getInstance(getApplicationContext()).microLectureDao();
        // Notification channels exist only from API 26 (O). Older versions post without one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel ch = NotificationChannels.create();
            NotificationChannels.configure(ch);
            nm.createNotificationChannel(ch);
        }
    }

    /**
     * Handles service start commands for PDF downloading.
     * <ul>
     * <li>"notes.download.CANCEL" - cancels the download and stops the service</li>
     * <li>"notes.download.START" - shows a foreground notification with a cancel action
     * and starts the download threads, using the extras "extra_note_id", "extra_url",
     * "extra_title" and "note_entity"</li>
     * </ul>
     *
     * @param intent  The intent containing download instructions
     * @param flags   Additional flags for the start request
     * @param startId Unique integer representing this specific request
     * @return {@code START_NOT_STICKY}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent still calls startForeground first, because a service started in the
        // foreground must do so soon after starting. It then stops at once.
        if (intent == null) {
            try {
                Notification n = NotificationUtils.createBuilder(this, "Preparing…").build();
                startForeground(FOREGROUND_NOTIFICATION_ID, n);
                stopSelf();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        // Cancel sets the shared cancelled flag, then removes the notification and stops the
        // service.
        if ("notes.download.CANCEL".equals(action)) {
            cancelled.set(true);
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        if ("notes.download.START".equals(action)) {
            String noteId = intent.getStringExtra("extra_note_id");
            String urlStr = intent.getStringExtra("extra_url");
            String title = intent.getStringExtra("extra_title");
            NoteEntity noteEntity = (NoteEntity) intent.getSerializableExtra("note_entity");
            // The note id's hash keys both the notification and the cancel PendingIntent, so
            // different notes get separate notifications. A null or empty id falls back to 1, the
            // same value as FOREGROUND_NOTIFICATION_ID.
            final int notifId = (StringUtils.isNotEmpty(noteId) ? noteId.hashCode() : 1);
            NotificationCompat.Builder builder = NotificationUtils.createBuilder(this, "Downloading: " + title);
            builder.setContentText("Starting…");
            // Indeterminate progress
            builder.setProgress(0, 0, true);
            // startForeground runs before the id and url checks, so even a rejected start meets
            // the foreground rule before stopSelf.
            startForeground(notifId, builder.build());
            if (noteId != null && urlStr != null) {
                // Using notifId as the request code keeps one PendingIntent per note.
                // FLAG_IMMUTABLE is required from API 31, and UPDATE_CURRENT refreshes an existing
                // intent.
                PendingIntent cancelPi = PendingIntent.getService(this, notifId,
                        new Intent(this, PdfDownloadService.class)
                                .setAction("notes.download.CANCEL"),
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                // The Cancel action is added after the first post, so it shows only when this
                // builder is posted again.
                builder.addAction(new NotificationCompat.Action(0, "Cancel", cancelPi));
                // Both threads get the same note entity. Only the download thread gets the builder
                // and id for progress updates.
                new Thread(
                        new DelayedCheckRunnable(this, noteEntity, noteId, 18))
                        .start();
                new Thread(new NoteDownloadRunnable(this, noteId, urlStr, title, noteEntity,
                        builder, notifId)).start();
            } else {
                stopSelf();
            }
        }
        // With START_NOT_STICKY the system does not recreate a killed service, so an interrupted
        // download is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Posts the notification built by the given builder under the given id.
     *
     * @param builder The notification builder containing current state
     * @param id      The notification ID to update
     */
    public void showNotification(NotificationCompat.Builder builder, int id) {
        // Posting again under the same id replaces the notification in place.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(id, builder.build());
    }
}
