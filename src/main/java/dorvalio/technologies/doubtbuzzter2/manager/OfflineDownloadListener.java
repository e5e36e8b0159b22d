/*
 * Turns Media3 DownloadManager state changes for offline videos into app state and notifications.
 * Each handled change updates the media row in the application's mediaViewModel. Completed, failed
 * and stopped downloads also post a notification that opens MyDownloadActivity, and a completion
 * reports the stored start time to the server. After such a notification, the service is stopped
 * once the manager has no current downloads. An exception anywhere in the handler deletes the
 * media entry and removes the download from DownloadCache.
 */
package dorvalio.technologies.doubtbuzzter2.manager;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.MyDownloadActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeErrorListener;
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import androidx.media3.exoplayer.scheduler.Requirements;

import download.DownloadCache;

import com.android.volley.Request;

import java.util.HashMap;

public final class OfflineDownloadListener implements DownloadManager.Listener {

    public final OfflineVideoDownloadService service;
    public final DownloadNotificationHelper notificationBuilder;
    /**
     * Starts at 2 and grows with each posted notification, so completed and failed notices never
     * replace one another.
     */
    public int notificationId;

    public OfflineDownloadListener(OfflineVideoDownloadService service, DownloadNotificationHelper notificationBuilder) {
        this.service = service;
        this.notificationBuilder = notificationBuilder;
        notificationId = 2;
    }

    @Override
    public void onDownloadChanged(DownloadManager download, Download info, Exception finalException) {
        try {
            Intent offLineDownloadIntent = new Intent(service, MyDownloadActivity.class);
            // FLAG_IMMUTABLE satisfies the mutability flag newer Android versions require.
            // FLAG_UPDATE_CURRENT refreshes an existing intent with request code 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, offLineDownloadIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification;
            switch (info.state) {
                // 3 is Download.STATE_COMPLETED in Media3. The notification title is the request
                // data decoded as UTF-8.
                case 3:
                    MyApplication.instance.mediaViewModel.updateMedia(info.request.id, DownloadStatus.DOWNLOAD_COMPLETED.name());
                    Log.d(OfflineVideoDownloadService.class.getSimpleName(), "onDownloadChanged: "+info.request.id);
                    notification =
                            notificationBuilder.buildDownloadCompletedNotification(
                                    service,
                                    R.drawable.ic_download_done,
                                    pendingIntent,
                                    Util.fromUtf8Bytes(info.request.data));

                    // The start time saved under the request id is reported and then cleared by
                    // saving null, so each stored time is reported once.
                    reportDownloadStart(MyApplication.getLongData(info.request.id));
                    MyApplication.saveData(null, info.request.id);
                    break;
                // 4 is STATE_FAILED and 1 is STATE_STOPPED. Both are treated as a failure, and
                // progress is reset to 0.
                case 4:
                case 1:
                    notification =
                            notificationBuilder.buildDownloadFailedNotification(
                                    service,
                                    2131755008,
                                    pendingIntent,
                                    Util.fromUtf8Bytes(info.request.data));
                    MyApplication.instance.mediaViewModel.updateMedia(info.request.id,DownloadStatus.DOWNLOAD_FAILED.name());
                    MyApplication.instance.mediaViewModel.updateProgress(0,info.request.id);

                    break;
                // 0 is STATE_QUEUED. Like the downloading case below, it only updates the row and
                // returns without notifying or stopping the service.
                case 0:
                    MyApplication.instance.mediaViewModel.updateMedia(info.request.id,DownloadStatus.DOWNLOAD_QUEUED.name());
                    return;
                // 2 is STATE_DOWNLOADING. The progress stored here is the byte count cast to int,
                // not a percentage.
                case 2:
                    MyApplication.instance.mediaViewModel.updateMedia(info.request.id,DownloadStatus.DOWNLOAD_RESUMED.name());
                    MyApplication.instance.mediaViewModel.updateProgress((int) info.getBytesDownloaded(),info.request.id);
                    return;
                // Any other state, such as removing or restarting, is ignored.
                default:
                    return;
            }
            NotificationManager notificationManager =
                    (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            int id = notificationId++;
            if (notification != null) {
                notificationManager.notify(id, notification);
            } else {
                notificationManager.cancel(id);
            }
            try {
                // This runs only after a completion, failure or stop. While other downloads
                // remain, the service keeps running.
                if (download.getCurrentDownloads().isEmpty()) {
                    service.stopForeground(true);
                    service.stopSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            MyApplication.instance.mediaViewModel.deleteMedia(info.request.id);
            DownloadCache.getInstance(service).removeDownload(info.request.id);

        }
    }

    /**
     * Sends nothing unless startTime is positive, so a start time of 0 is skipped. Otherwise it
     * sends startTime as a query parameter in a GET through the shared Volley queue.
     * PdfCircleUsageListener type 1 only logs the reply, and errors go to a HomeErrorListener.
     */
    public void reportDownloadStart(Long startTime) {
        if (startTime > 0) {
            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("startTime", startTime);
                String downloadUrl = AppUtils.buildUrlWithParams("/secure/micro/lecture/v2/update/download", map);
                JsonObjectRequest mJsonRequest = new JsonObjectRequest(Request.Method.GET, downloadUrl, null, new PdfCircleUsageListener(1), new HomeErrorListener(service, 19));
                BridgeHost.getInstance(service).addToRequestQueue(mJsonRequest);
            } catch (Exception e) {
                Log.d("updateDownloadData", "JSONException " + e.getMessage());
            }
        }
    }

    /**
     * The remaining listener callbacks do nothing; shutting the service down is left to
     * onDownloadChanged.
     */
    @Override
    public void onInitialized(DownloadManager download) {

    }

    @Override
    public void onDownloadRemoved(DownloadManager downloadManager, Download info) {

    }

    @Override
    public void onDownloadsPausedChanged(DownloadManager download,boolean hls) {

    }

    @Override
    public void onIdle(DownloadManager downloadManager) {

    }

    @Override
    public void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int notMetRequirements) {

    }

}
