/*
 * Writes a progress value for one media id. run passes a ProgressUpdate query in mode 0 to Room's
 * DBUtil.performBlocking on the payload DAO's database, and logs any exception together with the
 * id.
 */
package app.tasks;

import android.util.Log;

import androidx.room.util.DBUtil;

import app.bridge.BridgeHost;
import app.database.queries.ProgressUpdate;
import dao.MediaDaoImpl;

/**
 * MediaViewModel.updateProgress (kind 2): stores a lecture download's progress in media_table
 * (ProgressUpdate mode 0).
 */
public final class ProgressUpdateTask implements Runnable {
    public final BridgeHost repository;
    public final int progress;
    public final String mediaId;
    public final int kind;

    public ProgressUpdateTask(BridgeHost repository, int progress, String mediaId, int kind) {
        this.repository = repository;
        this.progress = progress;
        this.mediaId = mediaId;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            DBUtil.performBlocking(((MediaDaoImpl) repository.payload).database, false, true,
                    new ProgressUpdate(progress, mediaId, 0));
        } catch (Exception e) {
            // The message names the id, so a failed update can be traced to its download.
            Log.e("ProgressUpdateTask", "progress update failed for " + mediaId, e);
        }
    }
}
