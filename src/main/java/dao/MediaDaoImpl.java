package dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.database.queries.OfflineEntityInsertAdapter;

/**
 * Room DAO for media_table. The queries themselves are the Function1 classes in
 * app.database.queries and app.db.queries, run on {@link #database}.
 */
public final class MediaDaoImpl {
    public final RoomDatabase database;
    public final OfflineEntityInsertAdapter insertAdapter;

    public MediaDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new OfflineEntityInsertAdapter(0);
    }

    /**
     * INSERT OR REPLACE, so a row with the same id is overwritten.
     */
    public final void insert(Object media) {
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, media);
            return null;
        });
    }
}
