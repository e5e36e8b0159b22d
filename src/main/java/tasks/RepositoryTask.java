/*
 * Runs one repository action on a worker thread. Kind 1 touches only the file system and returns.
 * Every other kind runs a single one-parameter SQL statement inside a Room write transaction on
 * the database taken from the repository's holder. Failures are logged and not rethrown.
 */
package tasks;

import android.util.Log;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.io.File;

import app.database.queries.TaggedHolder;
import app.preference.ChapterActionCallback;
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;
import kotlin.jvm.functions.Function1;

/**
 * Background work of the offline notes on the notes repository. Kind 0: delete the note row with
 * this id; kind 1: delete the downloaded file at this local path; kind 2: mark the opened note as
 * the selected one (every other row unselected).
 */
public final class RepositoryTask implements Runnable {
    public final ChapterActionCallback repository;
    public final String value;
    public final int kind;

    public RepositoryTask(ChapterActionCallback repository, String value, int kind) {
        this.repository = repository;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 1) {
                if (value != null) {
                    File file = new File(value);
                    // The exists check keeps an already-missing file from being logged as a failed
                    // delete.
                    if (file.exists() && !file.delete()) {
                        Log.w("RepositoryTask", "could not delete " + value);
                    }
                }
                return;
            }
            // Kind 1 has already returned, so any kind other than 0 runs the UPDATE. For kind 2
            // with id "7", row 7 gets selected = 1 and every other row 0 in one statement.
            final String sql = kind == 0
                    ? "DELETE FROM notes_table WHERE id = ?"
                    : "UPDATE notes_table SET selected = CASE WHEN id = ? THEN 1 ELSE 0 END";
            // A holder or database of another type throws ClassCastException here, which the outer
            // catch logs.
            AppDatabase_Impl database = (AppDatabase_Impl) ((TaggedHolder) repository.holder).primary;
            // The arguments are database, read-only false, in-transaction true. The call blocks
            // this thread until the statement finishes, which is why it runs off the main thread.
            DBUtil.performBlocking(database, false, true, new Function1<SQLiteConnection, Object>() {
                @Override
                public Object invoke(SQLiteConnection connection) {
                    SQLiteStatement statement = connection.prepare(sql);
                    try {
                        // A null value binds SQL NULL. Since id = NULL is never true, kind 0 then
                        // deletes nothing and kind 2 clears selected on every row.
                        if (value == null) statement.bindNull(1); else statement.bindText(1, value);
                        statement.step();
                    } finally {
                        // Closing in finally releases the prepared statement even when step
                        // throws.
                        statement.close();
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e("RepositoryTask", "kind " + kind + " failed", e);
        }
    }
}
