/*
 * Android started service that, on each start request, posts one shared ServiceTask to a Handler
 * tied to the thread that created the service; binding is not offered.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import tasks.ServiceTask;

public class MyService extends Service {
    public final Handler handler = new Handler();
    public final ServiceTask runnable = new ServiceTask(this, 20);

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.i("inseide","OnCreate");
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command posts the same runnable again, so repeated starts queue it
        // repeatedly.
        handler.post(runnable);
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null refuses binding.
        return null;
    }
}
