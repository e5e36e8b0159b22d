/*
 * ViewModel that hands media write tasks to its own thread pool, sends a DELETE request for a
 * downloaded micro lecture, and exposes LiveData queries over media_table. The tasks and the
 * queries use the BridgeHost repository built from the application. The network request goes
 * through the BridgeHost.getInstance queue instead.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.tasks.ProgressUpdateTask;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import dao.MediaDaoImpl;
import app.database.queries.MediaNotesQuery;
import app.db.queries.DatabaseQuery;
import app.query.DelayedCheckRunnable;
import app.tasks.CacheDeleteTask;
import action.ViewVisibilityAction;

import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeErrorListener;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.lifecycle.LiveData;

/**
 * Each call runs on a shared thread pool, so separate calls may run on separate threads with
 * no ordering between them, and every method returns before its task finishes.
 */
public final class MediaViewModel extends AndroidViewModel {
    public final BridgeHost repository;
    /**
     * A cached pool makes threads on demand and reuses idle ones, with no upper bound on their
     * number.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public MediaViewModel(Application application) {
        super(application);
        this.repository = new BridgeHost(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Tasks already queued still run, but any task-submitting call after this throws
        // RejectedExecutionException.
        executor.shutdown();
    }

    public final void setMediaDownloaded(String mediaId, boolean downloaded){
        executor.execute(new ViewVisibilityAction(mediaId, 0, downloaded, this.repository));
    }

    public final void updateMedia(String mediaId, String url){
        executor.execute(new DelayedCheckRunnable(this.repository, mediaId, url, 8));
    }

    public final void deleteMedia(String fileName){
        executor.execute(new CacheDeleteTask(this.repository, fileName, 0));
    }

    public final void updateProgress(int progress, String mediaId){
        executor.execute(new ProgressUpdateTask(this.repository, progress, mediaId, 2));
    }

    public final void deleteDownload(String microId) {
        try {
            HashMap<String, String> paramsMap = new HashMap();
            // The map holds a single entry, microLectureId mapped to microId, passed with the
            // endpoint path to buildUrlWithParams.
            paramsMap.put("microLectureId", microId);

            String urlWithParams = AppUtils.buildUrlWithParams("/secure/micro/lecture/v2/delete/download", paramsMap);

            // Null request body; responses go to ResponseDispatcher2 and errors to
            // HomeErrorListener, each built with a fixed int.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE, urlWithParams, null, new ResponseDispatcher2(15), new HomeErrorListener(getApplication(), 29));
            // Any exception while building or queueing the request is swallowed by the empty
            // catch, so the caller gets no sign of failure.
            BridgeHost.getInstance(getApplication()).addToRequestQueue(request);
        } catch (Exception e) {

        }
    }
    /**
     * The casts require repository.payload to be a MediaDaoImpl whose database is an AppDatabase_Impl;
     * anything else throws ClassCastException.
     */
    public final LiveData observeMedia(String mediaId) {
        // Passing false keeps the query outside a transaction; the LiveData reruns DatabaseQuery
        // whenever media_table changes.
        return ((AppDatabase_Impl) ((MediaDaoImpl) repository.payload).database).getInvalidationTracker().createLiveData(new String[]{"media_table"}, false, new DatabaseQuery(mediaId, 2));
    }

    public final LiveData observeMediaByIds(String query,String notesIds) {
        // Same database and table as observeMedia, but the query takes both the search string and
        // the notesIds string.
        return ((AppDatabase_Impl) ((MediaDaoImpl) repository.payload).database).getInvalidationTracker().createLiveData(new String[]{"media_table"}, false, new MediaNotesQuery(query, notesIds, 1));
    }
}
