/*
 * Writes one progress value into a row, as a callback that receives an open SQLiteConnection.
 * invoke chooses the table by mode. The chosen method binds progress and then id, steps the UPDATE
 * once, closes the statement in finally and returns null.
 */
package app.database.queries;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

// Updates the progress column; mode 0 targets media_table, any other mode notes_table.
public final class ProgressUpdate implements Function1 {
    public final String id;
    public final int progress;
    public final int mode;

    /**
     * Arguments arrive as progress, id, mode, so new ProgressUpdate(50, "n1", 1) runs UPDATE
     * notes_table SET progress = 50 WHERE id = 'n1'.
     */
    public ProgressUpdate(int progress, String id, int mode) {
        this.mode = mode;
        this.progress = progress;
        this.id = id;
    }

    @Override
    public final Object invoke(Object object) {
        switch (mode) {
            case 0:
                return updateProgress(object);
            default:
                return updateProgressNotes(object);
        }
    }
    private Object updateProgress(Object object) {
        var connection = (SQLiteConnection) object;

        var sql = "UPDATE media_table SET progress = ? WHERE id = ?";
        var stmt = connection.prepare(sql);
        try {
            var argIndex = 1;
            // The int progress widens to long for bindLong, so its value is stored unchanged.
            stmt.bindLong(argIndex, progress);
            argIndex = 2;
            if (id == null) {
                stmt.bindNull(argIndex);
            } else {
                stmt.bindText(argIndex, id);
            }
            stmt.step();
            return null;
        } finally {
            stmt.close();
        }

    }
    private Object updateProgressNotes(Object object) {
        var connection = (SQLiteConnection) object;

        var sql = "UPDATE notes_table SET progress = ? WHERE id = ?";
        var stmt = connection.prepare(sql);
        try {
            var argIndex = 1;
            stmt.bindLong(argIndex, progress);
            argIndex = 2;
            stmt.bindText(argIndex, id);
            stmt.step();
            return null;
        } finally {
            stmt.close();
        }

    }
}
