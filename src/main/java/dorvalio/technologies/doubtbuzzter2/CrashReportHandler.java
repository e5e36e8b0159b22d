/*
 * Reports an uncaught throwable to Crashlytics and logcat, opens ExceptionHandlingActivity with
 * the stack trace as its body extra, and then ends the process.
 */
package dorvalio.technologies.doubtbuzzter2;

import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.activity.ExceptionHandlingActivity;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final MyApplication app;

    public CrashReportHandler(MyApplication app) {
        this.app = app;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        MyApplication.crashlytics.log(Log.getStackTraceString(th));
        MyApplication.crashlytics.recordException(th);
        Log.e("ContentValues", Log.getStackTraceString(th));
        Intent intent = new Intent(this.app, (Class<?>) ExceptionHandlingActivity.class);
        // Starting an activity from the application context rather than from an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("body", Log.getStackTraceString(th));
        this.app.startActivity(intent);
        // Exit comes last, so the reporting and the activity start are issued before the process
        // ends.
        System.exit(0);
    }
}
