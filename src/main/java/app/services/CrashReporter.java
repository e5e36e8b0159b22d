/*
 * Forwards crash-reporting calls to the executor of the shared ReportingContext's dispatcher. Each
 * method wraps its arguments in a task object and queues it; exceptions and custom keys both use
 * DelayedCheckRunnable, with different final int values.
 */
package app.services;

import app.query.DelayedCheckRunnable;

import app.task.LogTask;
import app.task.ReportingContext;

import android.util.Log;

import java.util.Collections;
import java.util.Map;

public final class CrashReporter {
    public final ReportingContext core;
    public CrashReporter(ReportingContext core) {
        this.core = core;
    }

    public final void log(final String msg) {
        ReportingContext context = this.core;
        // Log lines carry the time since the context's start, measured when log is called rather
        // than when the task runs.
        final long elapsed = System.currentTimeMillis() - context.startTimeMillis;
        context.dispatcher.executor.execute(new LogTask(context, elapsed, msg, 0));
    }

    public final void recordException(final Throwable throwable) {
        // A null throwable only produces a warning; nothing is queued.
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", (Throwable)null);
        } else {
            final Throwable error = throwable;
            // Exceptions are queued with no extra key-value pairs.
            final Map extras = Collections.emptyMap();
            ReportingContext context = this.core;
            context.dispatcher.executor.execute(new DelayedCheckRunnable(context, error, extras, 10));
        }
    }

    public final void setCustomKey(String key, String value) {
        ReportingContext context = this.core;
        this.core.dispatcher.executor.execute(new DelayedCheckRunnable(context, key, value, 9));
    }
}
