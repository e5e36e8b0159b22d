/*
 * Sets the locked column of one row, as a callback that receives an open SQLiteConnection. invoke
 * picks the table by mode. The chosen method prepares an UPDATE, binds the flag and the id, and
 * steps it once. It closes the statement in a finally block, so the statement is released even
 * when binding or stepping throws. Nothing is read back, and both paths return null.
 */
package app.database.queries;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

// Updates the locked flag; mode 0 targets media_table, any other mode notes_table.
public final class LockUpdate implements Function1 {
    public final boolean locked;
    public final String id;
    public final int mode;

    public LockUpdate(int mode, String id, boolean locked) {
        this.mode = mode;
        this.locked = locked;
        this.id = id;
    }

    @Override
    public final Object invoke(Object object) {
        switch(mode){
            case 0:
                return updateLock(object);
            default:
                return updateLockNotes(object);
        }
    }

    private Object updateLock(Object object) {
        var connection = (SQLiteConnection) object;

        var sql = "UPDATE media_table SET locked= ? WHERE microLectureId = ?";
        var stmt = connection.prepare(sql);
        try {
            var argIndex = 1;
            // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
            stmt.bindLong(argIndex, locked ? 1 : 0);
            argIndex = 2;
            // A null id binds SQL NULL, and because a comparison with NULL is never true in SQL,
            // the UPDATE then changes no rows.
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

    private Object updateLockNotes(Object object) {
        var connection = (SQLiteConnection) object;

        var sql = "UPDATE notes_table SET locked = ? WHERE id = ?";
        var stmt = connection.prepare(sql);
        try {
            var argIndex = 1;
            stmt.bindLong(argIndex, locked ? 1 : 0);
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


}
