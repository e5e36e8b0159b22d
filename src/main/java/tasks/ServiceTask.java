package tasks;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.helper.MyService;

/**
 * The work MyService posts on its handler when started (kind 20): logs that the service is running
 * and posts itself again after {@link #INTERVAL_MS}, so it repeats while the sticky service's
 * process lives.
 */
public final class ServiceTask implements Runnable {
    public static final long INTERVAL_MS = 10000L;
    public final MyService service;
    public final int kind;

    public ServiceTask(MyService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.i("inseide", "Running");
        service.handler.postDelayed(this, INTERVAL_MS);
    }
}
