/*
 * One-line wrappers around Android calls that exist only on newer API levels: notification channel
 * creation and lookup, receiver registration with export flags, job storage constraints, canvas
 * clipping, and autofill and justification settings. Each method forwards straight to the platform
 * call without any version check of its own.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import android.content.BroadcastReceiver;

public abstract class CompatUtils {
    /**
     * High-importance channel with id app_notification; it takes effect only once passed to
     * NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel createDefaultChannel() {
        return new NotificationChannel("app_notification", "General Notifications", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Returns null until a channel with this id has been created; createFallbackChannel builds one
     * with the same id.
     */
    public static NotificationChannel getFallbackChannel(NotificationManager manager) {
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFallbackChannel(String channelName) {
        return new NotificationChannel("fcm_fallback_notification_channel", channelName, NotificationManager.IMPORTANCE_DEFAULT);
    }


    /**
     * With a null receiver nothing is registered; the call only returns the current sticky
     * broadcast matching the filter, or null.
     */
    public static Intent registerReceiverCompat(Context context, IntentFilter filter) {
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void setFocusableCompat(int value, View view) {
        view.setFocusable(value);
    }

    public static void setStorageNotLowCompat(JobInfo.Builder builder) {
        builder.setRequiresStorageNotLow(true);
    }

    /**
     * RECEIVER_EXPORTED lets other apps send to this receiver; the lint suppression covers the
     * check on the flag argument.
     */
    @SuppressLint("WrongConstant")
    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Replaces the whole colorMode bitfield rather than adding to it.
     */
    public static void setColorModeCompat(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void clipOutRectCompat(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void disableAutofill(EditText editText) {
        editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }

    public static void enableInterWordJustification(TextView editText) {
        editText.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }

    public static void enableAutofill(TextInputLayout editText) {
        editText.setImportantForAutofill(EditText.IMPORTANT_FOR_AUTOFILL_YES);
    }
}
