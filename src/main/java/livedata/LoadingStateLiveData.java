package livedata;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.bridge.BridgeHost;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * The loading state of the app's request queue, for screens that show shimmers while their
 * requests run: 1 when a request is queued while none was running (loading started), 2 when the
 * last running request finishes (loading finished). It listens only while observed.
 */
public final class LoadingStateLiveData extends LiveData<Integer> {
    public static final int LOADING = 1;
    public static final int LOADED = 2;

    public final RequestQueue queue;
    public int running;
    public final RequestQueue.RequestEventListener listener = this::onRequestEvent;

    public LoadingStateLiveData(Context context) {
        queue = BridgeHost.getInstance(context).getRequestQueue();
    }

    public synchronized void onRequestEvent(Request<?> request, int event) {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            running++;
            if (running == 1) {
                postValue(LOADING);
            }
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && running > 0) {
            running--;
            if (running == 0) {
                postValue(LOADED);
            }
        }
    }

    @Override
    protected void onActive() {
        queue.addRequestEventListener(listener);
    }

    @Override
    protected void onInactive() {
        queue.removeRequestEventListener(listener);
        synchronized (this) {
            if (running > 0) {
                running = 0;
                postValue(LOADED);
            }
        }
    }
}
