/*
 * Observes one path for FileObserver.MOVED_TO events (mask 128) and forwards each event's path
 * string to every registered Function1 listener.
 */
package app.storage.watch;

import android.os.FileObserver;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

public final class FileWatcher extends FileObserver {
    public static final Object LOCK = new Object();
    public static final LinkedHashMap watchers = new LinkedHashMap();
    /**
     * A copy-on-write list lets listeners be added or removed while onEvent iterates on the
     * observer's thread, since each iteration walks a snapshot.
     */
    public final CopyOnWriteArrayList listeners;

    public FileWatcher(String str) {
        super(str, 128);
        this.listeners = new CopyOnWriteArrayList();
    }

    @Override
    public final void onEvent(int i2, String str) {
        // Only the path reaches listeners; the event code i2 is not passed on.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((Function1) it.next()).invoke(str);
        }
    }
}
