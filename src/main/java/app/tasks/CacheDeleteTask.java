/*
 * Deletes one media_table row by a single key. run passes a statement to Room's
 * DBUtil.performBlocking on the database of the repository's payload DAO, binds the same key to
 * both placeholders and steps the statement once. A null key does nothing, and an exception is
 * logged instead of thrown.
 */
package app.tasks;

import android.util.Log;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.bridge.BridgeHost;
import dao.MediaDaoImpl;
import kotlin.jvm.functions.Function1;

/**
 * MediaViewModel.deleteMedia (kind 0): removes a downloaded lecture's media_table row. Callers pass
 * the download id or, from the lecture list, its url, so either column may match.
 */
public final class CacheDeleteTask implements Runnable {
    public final BridgeHost repository;
    public final String key;
    public final int kind;

    public CacheDeleteTask(BridgeHost repository, String key, int kind) {
        this.repository = repository;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void run() {
        // With no key there is nothing to match, so run returns before any database call.
        if (key == null) return;
        try {
            DBUtil.performBlocking(((MediaDaoImpl) repository.payload).database, false, true,
                    new Function1<SQLiteConnection, Object>() {
                        @Override
                        public Object invoke(SQLiteConnection connection) {
                            // One key fills two placeholders. For example, key "abc" removes a row
                            // whose id or url is "abc".
                            SQLiteStatement statement = connection.prepare("DELETE FROM media_table WHERE id = ? OR url = ?");
                            try {
                                statement.bindText(1, key);
                                statement.bindText(2, key);
                                statement.step();
                            } finally {
                                // Closes the statement even when binding or stepping throws.
                                statement.close();
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            Log.e("CacheDeleteTask", "delete failed for " + key, e);
        }
    }
}
