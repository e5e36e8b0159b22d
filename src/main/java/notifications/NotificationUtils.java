package notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import channel.NotificationChannels;

/**
 * Builders for the notes download notifications (PdfDownloadService, NoteDownloadRunnable): posted
 * on the downloads channel, silent after the first alert, with the given title.
 */
public final class NotificationUtils {
    private NotificationUtils() {
    }

    public static NotificationCompat.Builder createBuilder(Context context, String title) {
        return new NotificationCompat.Builder(context, NotificationChannels.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);
    }
}
