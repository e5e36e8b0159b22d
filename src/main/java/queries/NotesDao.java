package queries;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.database.queries.OfflineEntityInsertAdapter;

/**
 * Room DAO that AppDatabase.noteDao() returns. Its insert adapter is kind 1, so it writes
 * micro_lecture_new_table rows; AppDatabase_Impl sets both fields before handing it out.
 */
public final class NotesDao {
    public RoomDatabase database;
    public OfflineEntityInsertAdapter insertAdapter;

    /**
     * INSERT OR REPLACE, so a row with the same chapterId is overwritten.
     */
    public final void insert(Object microLecture) {
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, microLecture);
            return null;
        });
    }
}
