/*
 * Receives push messages and routes them by payload. A data message whose type is ENGAGEMENT is
 * handed as a NotificationTask to a shared background executor. Otherwise, if a notification
 * payload is present, its deep link decides which flags are saved through MyApplication.saveData,
 * and a system notification is shown through sendNotification. sendNotification builds an intent
 * for the deep link, wraps it in a PendingIntent, and either posts at once or, when an image URL
 * exists, leaves posting to a NotificationPoster queued on the main thread. Exceptions in
 * onMessageReceived are caught and printed rather than rethrown.
 */
package dorvalio.technologies.doubtbuzzter2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.activity.NotificationActivity;
import dorvalio.technologies.doubtbuzzter2.helper.NotificationHelper;
import dorvalio.technologies.doubtbuzzter2.model.NotificationModel;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.commons.lang3.StringUtils;

import util.VibrationUtils;
import androidx.core.app.NotificationCompat;
import posting.NotificationPoster;
import tasks.NotificationTask;
import util.ViewInflater;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final int DEFAULT_ID = 0;

    /**
     * Stores four values under fixed keys: a yes marker, the notification title, the video link
     * and the doubt id. notification must be non-null because its title is read; a null link or id
     * is passed to saveData as is.
     */
    public static void saveDoubtSolution(RemoteMessage.Notification notification, String videoLink, String doubtId) {
        MyApplication.saveData("yes", "isDoubtSolutionReady");
        MyApplication.saveData(notification.getTitle(), "doubtNotificationTitle");
        MyApplication.saveData(videoLink, "doubtNotificationVideoLink");
        Log.i("CHATSESSIONID", "FIREBASE ID:: " + doubtId);
        MyApplication.saveData(doubtId, "doubtNotificationDoubtId");
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String body;
        int notificationId;
        try {
            Log.d("MyFirebaseMessagingService", "Notification: " + remoteMessage.toString());
            handleMessage: {
                // Only a data payload that has a type key can take the engagement branch; any
                // other type falls through to the notification handling below.
                if (!remoteMessage.getData().isEmpty() && remoteMessage.getData().containsKey("type")) {
                    String type = remoteMessage.getData().get("type");
                    // A type key mapped to null throws here, and the outer catch ends handling
                    // with a printed stack trace, so the notification branch is skipped too.
                    Objects.requireNonNull(type);
                    if (type.equalsIgnoreCase("ENGAGEMENT")) {
                        try {
                            // The id must be a decimal int after trimming: " 42 " gives 42. A
                            // missing, blank or non-numeric id, or one outside int range, falls
                            // back to the current time in milliseconds cast to int, which keeps
                            // only the low 32 bits and can be negative.
                            String rawId = remoteMessage.getData().get("id");
                            if (rawId == null || rawId.trim().isEmpty()) {
                                throw new NumberFormatException("Unique ID is null or empty");
                            }
                            notificationId = Integer.parseInt(rawId.trim());
                            Log.d("MyFirebaseMessagingService", "Custom Parsed NotificationId: " + notificationId);
                        } catch (Exception t) {
                            notificationId = (int) System.currentTimeMillis();
                            Log.d("MyFirebaseMessagingService", "Invalid NotificationId provided. Fallback to timestamp: " + notificationId, t);
                        }

                        Context applicationContext = getApplicationContext();
                        Map data = remoteMessage.getData();
                        ExecutorService executor = NotificationHelper.executor;
                        Log.d("g", "showFromJson: " + data);
                        NotificationTask notificationTask = new NotificationTask(data, applicationContext, notificationId, 5);
                        // Rendering happens on the shared NotificationHelper executor, so this
                        // method returns without waiting for the notification to appear.
                        NotificationHelper.executor.execute(notificationTask);
                        Log.d("MyFirebaseMessagingService", "Data Payload Received: " + remoteMessage.getData().toString());
                        // Leaving the labeled block skips the notification branch, so an
                        // engagement message does not also produce a standard notification even
                        // when it carries a notification payload.
                        break handleMessage;
                    }
                }

                if (remoteMessage.getNotification() != null) {
                    // Kept as a string so a missing image stays null through every later check.
                    String imageUrl = remoteMessage.getNotification().getImageUrl() != null ? remoteMessage.getNotification().getImageUrl().toString() : null;
                    Log.d("MyFirebaseMessagingService", "Notification Payload Received: Title=" + remoteMessage.getNotification().getTitle() + ", Body=" + remoteMessage.getNotification().getBody() + ", ImageUrl=" + (imageUrl != null ? Uri.parse(imageUrl) : null));
                    // body holds the deepLink value from the data map, not the notification text;
                    // it later becomes the target of the notification's intent.
                    body = remoteMessage.getData().get("deepLink");
                    String notificationIdStr = remoteMessage.getData().get("id");
                    Log.d("MyFirebaseMessagingService", "DeepLink: " + body + ", NotificationId(raw): " + notificationIdStr);

                    // Each deep-link check runs on its own: the exact solution link saves the
                    // solution details, a solution link with a chatSessionId query sets the chat
                    // refresh flag, and the exact routine link sets the to-do flag; a link
                    // matching none saves nothing.
                    if (body != null && body.equals("app://www.edu-app.example/doubt/solution")) {
                        Log.d("MyFirebaseMessagingService", "Handling Doubt Solved Notification. videoLink=" + remoteMessage.getData().get("videoLink") + ", doubtId=" + remoteMessage.getData().get("doubtId"));
                        saveDoubtSolution(remoteMessage.getNotification(), remoteMessage.getData().get("videoLink"), remoteMessage.getData().get("doubtId"));
                    }

                    if (body != null && body.contains("app://www.edu-app.example/doubt/solution?chatSessionId=")) {
                        Log.d("MyFirebaseMessagingService", "Refreshing Doubt Chat Screen");
                        MyApplication.saveData(true, "refreshDoubtChatScreen");
                    }

                    if (body != null && body.equals("app://www.edu-app.example/routine")) {
                        Log.d("MyFirebaseMessagingService", "Handling Routine Notification");
                        Log.i("TODOLISTREADY ::: ", "TODOLIST READY MESSAGE");
                        MyApplication.saveData(true, "isTodolistReady");
                    }

                    // A null or empty link becomes the empty string, so sendNotification never
                    // receives null from this path.
                    if (StringUtils.isEmpty(body)) {
                        Log.d("MyFirebaseMessagingService", "DeepLink is empty, setting as blank string");
                        body = "";
                    }

                    try {
                        // Same id rule as the engagement branch, except only NumberFormatException
                        // is caught here; "12" gives 12, while "abc" or a missing id gives the
                        // millisecond time cast to int.
                        if (notificationIdStr == null || notificationIdStr.trim().isEmpty()) {
                            throw new NumberFormatException("Unique ID is null or empty");
                        }
                        notificationId = Integer.parseInt(notificationIdStr.trim());
                        Log.d("MyFirebaseMessagingService", "Parsed NotificationId: " + notificationId);
                    } catch (NumberFormatException e) {
                        notificationId = (int) System.currentTimeMillis();
                        Log.d("MyFirebaseMessagingService", "Invalid NotificationId provided. Fallback to timestamp: " + notificationId, e);
                    }

                    Log.d("MyFirebaseMessagingService", "Standard notification. Sending via sendNotification()");
                    // The notification is posted before the model is built, and the payload's
                    // getNotification() is read again for each field.
                    sendNotification(notificationId, remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle(), imageUrl != null ? Uri.parse(imageUrl) : null, body);

                    NotificationModel notificationModel = new NotificationModel();
                    notificationModel.setNotificationMessage(remoteMessage.getNotification().getBody());
                    notificationModel.setTitle(remoteMessage.getNotification().getTitle());
                    // Uri.parse returns a value for any non-null string, so this test amounts to
                    // an image URL being present.
                    if ((imageUrl != null ? Uri.parse(imageUrl) : null) != null) {
                        notificationModel.setImageUrl(String.valueOf(imageUrl != null ? Uri.parse(imageUrl) : null));
                        Log.d("MyFirebaseMessagingService", "ImageUrl set: " + notificationModel.getImageUrl());
                    }

                    Log.d("MyFirebaseMessagingService", "NotificationModel created: Title=" + notificationModel.getTitle() + ", Message=" + notificationModel.getNotificationMessage());
                } else {
                    Log.d("MyFirebaseMessagingService", "RemoteMessage contains no Notification payload.");
                }
            }

            Log.d("MyFirebaseMessagingService", "onMessageReceived completed");

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onNewToken(String token) {
        // Only logs the refreshed token through ViewInflater.logWithTag; it is neither sent nor
        // stored in this method.
        ViewInflater.logWithTag("Refreshed token: ", token, "MyFirebaseMessagingService");
    }

    /**
     * Posts under the given id, so a repeated id replaces the earlier notification rather than
     * adding a second one.
     */
    public final void sendNotification(int id, String notificationBody, String notificationTitle, Uri imageUrl, String deepLink) {
        Intent intent;
        try {
            // Opens the deep link as an implicit VIEW intent; only a null deepLink makes Uri.parse
            // throw NullPointerException, which switches to an explicit NotificationActivity
            // intent with CLEAR_TOP.
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(deepLink));
        } catch (NullPointerException unused) {
            intent = new Intent(this, NotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // From Android 12 on the intent is one-shot and mutable, and from Android 14 it also
        // carries FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT, which that release requires for a mutable
        // implicit intent; below Android 12 only FLAG_MUTABLE is set. Request code 0 is used in
        // every case.
        PendingIntent activity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE) : PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT)) : PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "app_notification");
        notificationBuilder.setSmallIcon(R.drawable.launcher_icon);
        notificationBuilder.setContentTitle(notificationTitle);
        notificationBuilder.setAutoCancel(true);
        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        // The body reaches the notification only through BigTextStyle; no separate content text is
        // set.
        notificationStyle.bigText(notificationBody);
        notificationBuilder.setStyle(notificationStyle);
        notificationBuilder.setContentIntent(activity);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        // On Android 8 and above the channel from VibrationUtils.createChannel() is created before
        // notifying; creating a channel that already exists does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(VibrationUtils.createChannel());
        }
        Log.d("MyFirebaseMessagingService", "Message  Notification is Building ");
        // With no image, or an empty image string, the notification is posted at once on the
        // calling thread; otherwise the builder, manager and id go to a NotificationPoster on the
        // main looper, which takes over the posting.
        if (imageUrl == null || !StringUtils.isNotEmpty(imageUrl.toString())) {
            notificationManager.notify(id, notificationBuilder.build());
        } else {
            new Handler(Looper.getMainLooper()).post(new NotificationPoster(this, imageUrl, notificationBuilder, notificationManager, id, 1));
        }
    }
}
