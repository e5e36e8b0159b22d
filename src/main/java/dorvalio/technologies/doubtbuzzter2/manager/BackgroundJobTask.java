package dorvalio.technologies.doubtbuzzter2.manager;

import K1.MeasureItem;

import W7.ProgressTracker;

import Q1.TaskListener;

import android.os.AsyncTask;

import h2.DownloadRepository;

/**
 * Of the constructor arguments, only the launcher and the repository are kept in fields.
 */
public final class BackgroundJobTask extends AsyncTask<Void, Void, Void> {
    public final DownloadLauncher callback;
    public final DownloadRepository repository;

    public BackgroundJobTask(MeasureItem startMeasureItem, ProgressTracker endMeasureItem, TaskListener callback, DownloadLauncher endMeasureItemFinal, DownloadRepository memory) {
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
