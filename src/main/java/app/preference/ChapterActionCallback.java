package app.preference;

import android.app.Application;

import dorvalio.technologies.doubtbuzzter2.database.AppDatabase;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.OneShotChapterFragment;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;

/**
 * Two roles under one name, as the callers use it.
 * <ul>
 * <li>The notes repository (NotesViewModel.repository, built from the Application): {@code holder}
 * is the notes DAO, AppDatabase.microLectureDao() (a TaggedHolder whose primary is the database),
 * and {@code executor} the database executor the note tasks (RepositoryTask, ViewVisibilityAction,
 * NoteInsertTask) run on.</li>
 * <li>A "go on" callback handed to OneShotChapterFragment.showOptionsDialog: {@link #proceed()}
 * runs when the warning dialog's primary button is pressed, or at once without a dialog. Kind 14
 * opens the chapter the user tapped.</li>
 * </ul>
 */
public final class ChapterActionCallback {
    public final int kind;
    /** Notes DAO (repository role). */
    public final Object holder;
    /** Executor for database work (repository role). */
    public final Object executor;
    public final Object owner;
    public final Object payload;
    public final boolean flag;

    public ChapterActionCallback(Application application) {
        this.kind = 0;
        this.holder = AppDatabase.getInstance(application).microLectureDao();
        this.executor = AppDatabase.databaseExecutor;
        this.owner = application;
        this.payload = null;
        this.flag = false;
    }

    public ChapterActionCallback(int kind, Object owner, Object payload, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.flag = flag;
        this.holder = null;
        this.executor = null;
    }

    public void proceed() {
        if (kind == 14 && owner instanceof OneShotChapterFragment) {
            ((OneShotChapterFragment) owner).openChapter((ChapterNameModel) payload);
        }
    }
}
