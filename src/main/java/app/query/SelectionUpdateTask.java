package app.query;

import android.util.Log;

import androidx.room.util.DBUtil;

import app.database.queries.MicroLectureSelectionUpdate;
import app.dispatch2.MultiTypeHolder;
import queries.NotesDao;

/**
 * Stores which content of a chapter's micro lecture was picked last (video and/or practice, and
 * the content type) in micro_lecture_new_table, off the main thread, through the micro-lecture
 * repository (its target is the DAO; MicroLectureSelectionUpdate is the query).
 * MicrolectureListActivity.updateSelectionLocally uses it once the chapter's row exists.
 */
public final class SelectionUpdateTask implements Runnable {
    public final MultiTypeHolder repository;
    public final String microLectureId;
    public final boolean videoSelected;
    public final boolean practiceSelected;
    public final String chapterId;
    public final String type;

    public SelectionUpdateTask(MultiTypeHolder repository, String microLectureId, boolean videoSelected,
                               boolean practiceSelected, String chapterId, String type) {
        this.repository = repository;
        this.microLectureId = microLectureId;
        this.videoSelected = videoSelected;
        this.practiceSelected = practiceSelected;
        this.chapterId = chapterId;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            DBUtil.performBlocking(((NotesDao) repository.target).database, false, true,
                    new MicroLectureSelectionUpdate(microLectureId, videoSelected, practiceSelected, type, chapterId));
        } catch (Exception e) {
            Log.e("SelectionUpdateTask", "selection update failed", e);
        }
    }
}
