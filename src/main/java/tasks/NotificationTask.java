package tasks;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

import java.util.Map;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.helper.NotificationHelper;
import util.VibrationUtils;

/**
 * Builds and posts an ENGAGEMENT push from its data payload (kind 5; run on
 * NotificationHelper.executor because the image is downloaded). Payload keys: title, body (or
 * message), image (or imageUrl), cta_text (or ctaText) for an action button, target and
 * targetParams for the screen to open (NotificationHelper.buildIntent; HomeScreen by default).
 */
public final class NotificationTask implements Runnable {
    public final Map data;
    public final Context context;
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
            String body = json.optString("body", json.optString("message", ""));
            String image = json.optString("image", json.optString("imageUrl", ""));
            String cta = json.optString("cta_text", json.optString("ctaText", ""));
            Intent intent = NotificationHelper.buildIntent(context, json.optString("target", ""), json.optJSONObject("targetParams"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, flags);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "app_notification")
                    .setSmallIcon(R.drawable.launcher_icon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            Bitmap bitmap = NotificationHelper.downloadBitmap(image);
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
            } else {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
            }
            if (!cta.isEmpty()) {
                builder.addAction(0, cta, contentIntent);
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(VibrationUtils.createChannel());
            }
            manager.notify(notificationId, builder.build());
        } catch (Exception e) {
            Log.e("NotificationTask", "engagement notification failed", e);
        }
    }
}
