/*
 * Holds a NotificationSpec, a NotificationManager and an int notification id; all three fields are
 * final and set only by the constructor.
 */
package dorvalio.technologies.doubtbuzzter2;

import notification.NotificationSpec;

import android.app.NotificationManager;

public final class NotificationConfig {
    public final NotificationSpec channel;
    public final NotificationManager notificationManager;
    public final int notificationId;

    public NotificationConfig(NotificationSpec channel, NotificationManager notificationManager, int notificationId) {
        this.channel = channel;
        this.notificationManager = notificationManager;
        this.notificationId = notificationId;
    }
}
