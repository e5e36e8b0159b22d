/*
 * An AsyncTask with no parameter, progress or result types that holds a DownloadLauncher as its
 * callback and a DownloadHelper as its repository, both set once by the constructor.
 */
package dorvalio.technologies.doubtbuzzter2.manager;

import android.os.AsyncTask;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.offline.DownloadHelper;

public final class BackgroundJobTask extends AsyncTask<Void, Void, Void> {
    /**
     * Holds the fourth constructor argument, the DownloadLauncher, not the HTTP data source
     * factory parameter that is also named callback.
     */
    public final DownloadLauncher callback;
    public final DownloadHelper repository;

    public BackgroundJobTask(Format startMeasureItem, MediaItem.DrmConfiguration endMeasureItem, HttpDataSource.Factory callback, DownloadLauncher endMeasureItemFinal, DownloadHelper memory) {
        this.callback = endMeasureItemFinal;
        this.repository = memory;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        throw null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        throw null;
    }
}
