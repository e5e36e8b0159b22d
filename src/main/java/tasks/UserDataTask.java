/*
 * Deletes every media_table row of one user in a single Room write transaction, blocking the
 * calling thread until it finishes; errors are only logged.
 */
package tasks;

import android.util.Log;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.bridge.BridgeHost;
import dao.MediaDaoImpl;
import kotlin.jvm.functions.Function1;

/**
 * Kind 1 (account deletion, ResponseDispatcher 2): removes the user's downloaded-lecture rows
 * (media_table, by userId) through the media repository, off the main thread.
 */
public final class UserDataTask implements Runnable {
    public final BridgeHost repository;
    public final String userId;
    public final int kind;

    public UserDataTask(BridgeHost repository, String userId, int kind) {
        this.repository = repository;
        this.userId = userId;
        this.kind = kind;
    }

    @Override
    public void run() {
        // With no user id there is nothing to match, so the database is not opened.
        if (userId == null) return;
        try {
            // The arguments are database, read-only false, in-transaction true.
            DBUtil.performBlocking(((MediaDaoImpl) repository.payload).database, false, true,
                    new Function1<SQLiteConnection, Object>() {
                        @Override
                        public Object invoke(SQLiteConnection connection) {
                            SQLiteStatement statement = connection.prepare("DELETE FROM media_table WHERE userId = ?");
                            try {
                                // The id is always bound as text, so it matches rows whose userId
                                // holds the same string.
                                statement.bindText(1, userId);
                                statement.step();
                            } finally {
                                // Runs even when step throws, so the statement is never left open.
                                statement.close();
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            Log.e("UserDataTask", "delete failed", e);
        }
    }
}
