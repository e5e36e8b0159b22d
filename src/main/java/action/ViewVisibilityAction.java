package action;

import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.bridge.BridgeHost;
import app.database.queries.LockUpdate;
import app.database.queries.TaggedHolder;
import app.preference.ChapterActionCallback;
import dao.MediaDaoImpl;
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;

/**
 * Stores a content item's locked flag after a subscription change (LockStatusObserver). Kind 0:
 * the downloaded lectures (media_table, matched by microLectureId) through the media repository
 * (MediaViewModel.setMediaDownloaded); kind 1: the downloaded notes (notes_table, matched by id)
 * through the notes repository. Uses LockUpdate with the same kind.
 */
public final class ViewVisibilityAction implements Runnable {
    public final String id;
    public final int kind;
    public final boolean locked;
    public final Object repository;

    public ViewVisibilityAction(String id, int kind, boolean locked, Object repository) {
        this.id = id;
        this.kind = kind;
        this.locked = locked;
        this.repository = repository;
    }

    @Override
    public void run() {
        try {
            RoomDatabase database;
            if (kind == 0) {
                database = ((MediaDaoImpl) ((BridgeHost) repository).payload).database;
            } else {
                database = (AppDatabase_Impl) ((TaggedHolder) ((ChapterActionCallback) repository).holder).primary;
            }
            DBUtil.performBlocking(database, false, true, new LockUpdate(kind, id, locked));
        } catch (Exception e) {
            Log.e("ViewVisibilityAction", "lock update failed for " + id, e);
        }
    }
}
