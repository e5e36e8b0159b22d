/*
 * Runs one engagement push end to end on a worker thread. It reads the payload through JSON
 * defaults, fills a custom layout and attaches an optional downloaded image. One PendingIntent
 * serves both the action button and a tap on the notification. On API 26 and later it makes sure
 * the channel exists, then posts under notificationId. Any exception stops the whole run, so
 * nothing is shown and only a log line remains.
 */
package tasks;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

import java.util.Map;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.helper.NotificationHelper;
import util.VibrationUtils;

/**
 * Builds and posts an ENGAGEMENT push from its data payload (kind 5; run on NotificationHelper.executor because
 * the picture is downloaded) as a custom notification (layout notification_engagement, filled with
 * NotificationHelper's RemoteViews helpers; a colour left out takes the helper's fallback). Payload keys: title, body, image, titleColor, bodyColor, ctaText,
 * ctaTextColor, ctaBgColor, ctaStyle ("rounded" or flat) for the action button, target and targetParams for the
 * screen a tap opens (NotificationHelper.buildIntent; HomeScreen by default).
 */
public final class NotificationTask implements Runnable {
    /**
     * Raw payload map. It is converted once at the start so every later read can use optString or
     * optJSONObject with a default for missing keys.
     */
    public final Map data;
    public final Context context;
    /**
     * Used both as the notify id and as the PendingIntent request code. Each id therefore gets its
     * own PendingIntent, and posting again with the same id replaces both the notification and the
     * intent extras (FLAG_UPDATE_CURRENT).
     */
    public final int notificationId;
    public final int kind;

    public NotificationTask(Map data, Context context, int notificationId, int kind) {
        this.data = data;
        this.context = context;
        this.notificationId = notificationId;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            JSONObject json = NotificationHelper.toJsonObject(data);
            String title = json.optString("title", "");
            String body = json.optString("body", "");
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_engagement);
            NotificationHelper.setTextOrHide(views, R.id.notification_title, title, json.optString("titleColor", "#212121"), "#212121");
            NotificationHelper.setTextOrHide(views, R.id.notification_body, body, json.optString("bodyColor", "#616161"), "#616161");
            // optString without a default yields "" for a missing key. The image view is only
            // changed when the download returns a bitmap; on null it keeps the visibility the
            // layout gives it.
            Bitmap bitmap = NotificationHelper.downloadBitmap(json.optString("image"));
            if (bitmap != null) {
                views.setImageViewBitmap(R.id.notification_image, bitmap);
                views.setViewVisibility(R.id.notification_image, View.VISIBLE);
            }
            NotificationHelper.setupButton(views, json.optString("ctaText", ""), json.optString("ctaTextColor", "#FFFFFF"),
                    json.optString("ctaBgColor", "#1E88E5"), json.optString("ctaStyle"));

            Intent intent = NotificationHelper.buildIntent(context, json.optString("target", ""), json.optJSONObject("targetParams"));
            // CLEAR_TOP finishes activities above an existing instance of the target so the tap
            // lands on it rather than stacking a copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Android 12 and later reject a PendingIntent that declares no mutability, hence
            // FLAG_IMMUTABLE.
            PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The button and the notification body share this one intent, so both open the same
            // screen.
            views.setOnClickPendingIntent(R.id.cta_text, contentIntent);

            // The channel id must equal the one VibrationUtils.createChannel builds. The same
            // RemoteViews serves the collapsed and expanded views, and DecoratedCustomViewStyle
            // puts it inside the system header.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "app_notification")
                    .setSmallIcon(R.drawable.launcher_icon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setCustomContentView(views)
                    .setCustomBigContentView(views)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26. Creating a channel whose id already exists does not
            // reset it, so repeating this on every push is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(VibrationUtils.createChannel());
            }
            manager.notify(notificationId, builder.build());
        } catch (Exception e) {
            // Bad colour strings, download errors or a failed cast all end here, and the push is
            // dropped.
            Log.e("NotificationTask", "engagement notification failed", e);
        }
    }
}
