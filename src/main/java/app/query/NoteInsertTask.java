package app.query;

import android.util.Log;

import app.database.queries.TaggedHolder;
import app.dispatch2.MultiTypeHolder;
import app.preference.ChapterActionCallback;
import queries.NotesDao;

/**
 * Inserts (or replaces) one row on a repository's executor. Kind 15: a MicroLectureEntity through
 * the micro-lecture repository (MicroLectureViewModel; its target is AppDatabase.noteDao()); kind
 * 16: a NoteEntity through the notes repository (its holder is the notes DAO), queued when a
 * lecture's notes PDF starts downloading.
 */
public final class NoteInsertTask implements Runnable {
    public final int kind;
    public final Object repository;
    public final Object entity;

    public NoteInsertTask(int kind, Object repository, Object entity) {
        this.kind = kind;
        this.repository = repository;
        this.entity = entity;
    }

    @Override
    public void run() {
        try {
            if (kind == 16) {
                ((TaggedHolder) ((ChapterActionCallback) repository).holder).insert(entity);
            } else {
                ((NotesDao) ((MultiTypeHolder) repository).target).insert(entity);
            }
        } catch (Exception e) {
            Log.e("NoteInsertTask", "insert failed (kind " + kind + ")", e);
        }
    }
}
