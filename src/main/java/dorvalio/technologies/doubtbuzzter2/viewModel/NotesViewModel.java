package dorvalio.technologies.doubtbuzzter2.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.database.queries.TaggedHolder;
import app.db.queries.DatabaseQuery;
import app.preference.ChapterActionCallback;

import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;

import k3.G_2;

public final class NotesViewModel extends AndroidViewModel {

    public final ChapterActionCallback repository;

    public NotesViewModel(Application application) {
        super(application);
        repository = new ChapterActionCallback(application);
    }

    /**
     * The casts require repository.dao to be a TaggedHolder backed by an AppDatabase_Impl, or
     * ClassCastException is thrown.
     */
    public final G_2 observeNotesByTopic(String topic){
        return ((AppDatabase_Impl) ((TaggedHolder) repository.dao).database).j().b(new String[]{"notes_table"}, new DatabaseQuery(topic, 7));
    }

    /**
     * This matches observeNotesByTopic except for the argument and the selector value given to
     * DatabaseQuery.
     */
    public final G_2 observeNotesByQuestion(String questionId){
        return ((AppDatabase_Impl) ((TaggedHolder) repository.dao).database).j().b(new String[]{"notes_table"}, new DatabaseQuery(questionId, 10));
    }
}
