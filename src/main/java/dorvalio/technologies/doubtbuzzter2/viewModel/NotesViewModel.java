/*
 * ViewModel exposing notes_table queries as LiveData through the database behind a
 * ChapterActionCallback repository; each query reruns when notes_table changes.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.database.queries.TaggedHolder;
import app.db.queries.DatabaseQuery;
import app.preference.ChapterActionCallback;

import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;

import androidx.lifecycle.LiveData;

public final class NotesViewModel extends AndroidViewModel {

    public final ChapterActionCallback repository;

    public NotesViewModel(Application application) {
        super(application);
        repository = new ChapterActionCallback(application);
    }

    /**
     * The casts require repository.holder to be a TaggedHolder backed by an AppDatabase_Impl, or
     * ClassCastException is thrown.
     */
    public final LiveData observeNotesByTopic(String topic){
        // Passing false runs the query outside a transaction.
        return ((AppDatabase_Impl) ((TaggedHolder) repository.holder).primary).getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, new DatabaseQuery(topic, 7));
    }

    /**
     * Same cast requirement as observeNotesByTopic; only the query differs, keyed on questionId
     * with another fixed int.
     */
    public final LiveData observeNotesByQuestion(String questionId){
        return ((AppDatabase_Impl) ((TaggedHolder) repository.holder).primary).getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, new DatabaseQuery(questionId, 10));
    }
}
