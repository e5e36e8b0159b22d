/*
 * ViewModel that inserts a MicroLectureEntity off the calling thread through a MultiTypeHolder
 * built from the application.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import app.dispatch2.MultiTypeHolder;
import app.query.NoteInsertTask;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MicroLectureViewModel extends AndroidViewModel {

    public final MultiTypeHolder repository;

    public MicroLectureViewModel(Application application) {
        super(application);
        repository = new MultiTypeHolder(application);
    }
    public final void insert(MicroLectureEntity microLecture) {
        // A new single-thread executor per call; shutdown still lets the queued insert finish, and
        // separate calls have no ordering between them.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new NoteInsertTask(15, repository, microLecture));
        executor.shutdown();
    }
}
