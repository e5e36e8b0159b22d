package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel of the notes downloads (API 26+; PdfDownloadService creates it).
 */
public final class NotificationChannels {
    public static final String CHANNEL_ID = "notes_download";

    private NotificationChannels() {
    }

    public static NotificationChannel create() {
        return new NotificationChannel(CHANNEL_ID, "Notes downloads", NotificationManager.IMPORTANCE_LOW);
    }

    /** Quiet progress updates: no sound, no badge. */
    public static void configure(NotificationChannel channel) {
        channel.setDescription("Progress of notes PDF downloads");
        channel.setShowBadge(false);
        channel.setSound(null, null);
    }
}
