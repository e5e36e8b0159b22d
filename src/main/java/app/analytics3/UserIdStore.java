/*
 * Reads a user id once from the default shared preferences and caches it in static fields.
 */
package app.analytics3;

import android.preference.PreferenceManager;

import sdk.ResultCode;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class UserIdStore {
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static volatile boolean initialized;
    public static String userId;

    /**
     * The volatile flag lets later calls return without locking, and the recheck under the write
     * lock keeps a second thread from reading preferences again. userId stays null when the key is
     * absent.
     */
    public static void loadUserId() {
        if (!initialized) {
            lock.writeLock().lock();
            try {
                if (!initialized) {
                    userId = PreferenceManager.getDefaultSharedPreferences(ResultCode.getApplicationContext()).getString("com.facebook.appevents.AnalyticsUserIDStore.userID", null);
                    initialized = true;
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
    }
}
