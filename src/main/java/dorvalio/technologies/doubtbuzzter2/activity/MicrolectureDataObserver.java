/*
 * Applies observed updates to MicrolectureListActivity, with one instance per kind of update
 * chosen by the integer action. Each update is written into the activity's fields and views. Note
 * download records and media download records are merged into the activity's microLectures by
 * matching ids, and a single media entity drives the save and share controls or the progress
 * dialog. Connectivity changes show snackbars and then reload the list or replay the stream. Two
 * application-level boolean flags record the last connection state so each change is announced
 * once. The payload is cast according to action, so each instance must observe a source of the
 * matching type.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.net.Uri;
import android.view.View;

import androidx.lifecycle.Observer;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureEntity;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.StringUtils;

public final class MicrolectureDataObserver implements Observer {

    public final int action;
    public final MicrolectureListActivity activity;

    public MicrolectureDataObserver(MicrolectureListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Dispatch by action: 0 is a list of note records, 1 is the selected lecture, 2 is a media
     * entity for the progress dialog, 3 is a media entity for the save controls, 4 is a
     * connectivity boolean, and any other value is a list of media download records.
     */
    @Override
    public void onChanged(Object init) {
        switch (action) {
            case 0:
                onDownloadStatusUpdate((List<NoteEntity>) init);
                break;
            case 1:
                activity.selectionEntity = (MicroLectureEntity) init;
                activity.listAdapter.getClass();
                break;
            case 2:
                onMediaEntityUpdated((MediaEntity) init);
                break;
            case 3:
                // The stored entity selects one of three states for the save area: saved with the
                // share icon, in progress with a percentage, or the save prompt.
                activity.pendingDownloadEntity = (MediaEntity) init;
                if (activity.pendingDownloadEntity != null) {
                    // Statuses are compared against enum names, so a null or unrecognised status
                    // falls through to the save prompt branch.
                    if (DownloadStatus.DOWNLOAD_COMPLETED.name().equals(activity.pendingDownloadEntity.getStatus())) {
                        activity.downloadIconSetup.setVisibility(View.GONE);
                        activity.downloadLayout.setVisibility(View.GONE);
                        activity.shareIcon.setVisibility(View.VISIBLE);
                        activity.downloadStatusText.setText(activity.getString(R.string.gota_video_saved_label));
                        activity.downloadStatusText.setVisibility(View.VISIBLE);
                    } else if (DownloadStatus.DOWNLOAD_RESUMED.name().equals(activity.pendingDownloadEntity.getStatus()) || DownloadStatus.DOWNLOAD_PAUSED.name().equals(activity.pendingDownloadEntity.getStatus()) || DownloadStatus.DOWNLOAD_QUEUED.name().equals(activity.pendingDownloadEntity.getStatus())) {
                        activity.downloadIconSetup.setVisibility(View.GONE);
                        activity.downloadLayout.setVisibility(View.VISIBLE);
                        // The same progress value feeds the bar and the label; for example, a
                        // progress of 42 sets the bar to 42 and the text to "42%".
                        activity.downloadProgressBar.setProgress(activity.pendingDownloadEntity.getProgress());
                        activity.downloadSizeText.setText(activity.pendingDownloadEntity.getProgress() + "%");
                        activity.shareIcon.setVisibility(View.GONE);
                        activity.downloadStatusText.setVisibility(View.GONE);

                    } else {
                        activity.downloadIconSetup.setVisibility(View.VISIBLE);
                        activity.downloadLayout.setVisibility(View.GONE);
                        activity.shareIcon.setVisibility(View.GONE);
                        activity.downloadStatusText.setVisibility(View.VISIBLE);
                        activity.downloadStatusText.setText(activity.getString(R.string.save_video));
                    }
                } else {
                    activity.downloadIconSetup.setVisibility(View.VISIBLE);
                    activity.downloadLayout.setVisibility(View.GONE);
                    activity.shareIcon.setVisibility(View.GONE);
                    activity.downloadStatusText.setVisibility(View.VISIBLE);
                    activity.downloadStatusText.setText(activity.getString(R.string.save_video));
                }
                break;
            case 4:
                // True means connected. Each transition shows one snackbar because the connected
                // path runs only while connectionConnected is false, then sets it and clears
                // connectionDisconnected; the disconnected path does the reverse.
                if ((boolean) init) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(activity.rootLayout, activity.getString(R.string.youre_back_online));
                        MyApplication.saveData(true, "connectionConnected");
                        MyApplication.saveData(false, "connectionDisconnected");
                        // Without a pending reload, the list is fetched again behind the empty
                        // state. With one, the player is rebuilt and the last stream URL, if there
                        // is one, is played again.
                        if (!activity.reloadPending) {
                            activity.showEmptyState();
                            activity.fetchMicroLectureList();
                        } else {
                            activity.previewImage.setVisibility(View.VISIBLE);
                            activity.initializePlayer();
                            activity.schedulePlayerSetup();
                            if (activity.currentUrl != null)
                                activity.playHlsStream(Uri.parse(activity.currentUrl));
                        }
                    }
                } else {
                    if (!MyApplication.getBoolean("connectionDisconnected")) {
                        AppUtils.showErrorSnackbarLong(activity.rootLayout, activity.getString(R.string.please_check_your_internet_connection));
                        MyApplication.saveData(false, "connectionConnected");
                        MyApplication.saveData(true, "connectionDisconnected");
                    }
                }
                break;
            default:
                onDownloadFloating((List<MediaEntity>) init);
                break;
        }
    }

    /**
     * Matches note download records to lectures by id, and lectures with no record keep their
     * previous PDF fields. A duplicate id keeps the last record in the list. Any exception, such
     * as a null list or a null status, is printed and ends the update, so lectures already visited
     * stay updated.
     */
    private void onDownloadStatusUpdate(List<NoteEntity> mediaItems) {
        try {
            HashMap<String, NoteEntity> downloadMap = new HashMap<>();
            for (NoteEntity década : mediaItems) {
                downloadMap.put(década.getId(), década);
            }
            for (MicroLectureDto lecture : activity.microLectures) {
                NoteEntity d = downloadMap.get(lecture.getId());
                if (d != null) {
                    // The download counts as complete only for the exact status COMPLETED; any
                    // other status with progress 60 leaves it false and stores 60.
                    lecture.setPdfDownloadComplete(d.getStatus().equals("COMPLETED"));
                    lecture.setPdfProgress(d.getProgress());
                    lecture.setPdfStatus(d.getStatus());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the latest media entity and drives the progress dialog. Completion dismisses the
     * dialog and clears it, and other statuses update its progress only while it is visible. A
     * null entity is stored but changes nothing else.
     */
    private void onMediaEntityUpdated(MediaEntity entity) {
        activity.downloadEntity = entity;
        if (activity.downloadEntity != null) {
            if (DownloadStatus.DOWNLOAD_COMPLETED.name().equals(activity.downloadEntity.getStatus())) {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            } else if (activity.progressDialog != null && activity.progressDialog.isVisible()) {
                activity.progressDialog.updateProgress(activity.downloadEntity.getProgress());
            }
        }
    }

    /**
     * Merges media download records, keyed by micro lecture id, into unlocked lectures, and locked
     * lectures are left alone. A lecture with a record takes its status and progress when that
     * status is non-empty. A lecture without a record is reset to an empty status and 0 progress.
     * The list is then refreshed, the content is shown, and the map is saved as JSON under
     * MY_DOWNLOADS.
     */
    private void onDownloadFloating(List<MediaEntity> mediaItems) {
        try {

            AtomicReference<HashMap<String, MediaEntity>> downloadMap = new AtomicReference<>();
            downloadMap.set(new HashMap<>());
            for (MediaEntity década : mediaItems) {

                downloadMap.get().put(década.getMicroLectureId(), década);
            }
            for (int i = 0; i < activity.microLectures.size(); i++) {
                if (!activity.microLectures.get(i).isLocked()) {
                    // A record whose status is null or empty leaves the lecture's previous values
                    // unchanged.
                    if (downloadMap.get().containsKey(activity.microLectures.get(i).getId())) {
                        MediaEntity d = downloadMap.get().get(activity.microLectures.get(i).getId());
                        if (d != null && StringUtils.isNotEmpty(d.getStatus())) {
                            activity.microLectures.get(i).setDownloadStatus(d.getStatus());
                            activity.microLectures.get(i).setDownloadProgress((d.getProgress()));
                        }
                    } else {
                        activity.microLectures.get(i).setDownloadStatus("");
                        activity.microLectures.get(i).setDownloadProgress(0);
                    }
                }
            }
            // The adapter is notified once, after every lecture has been updated.
            activity.listAdapter.notifyDataSetChanged();
            activity.contentScroll.setVisibility(View.VISIBLE);
            activity.placeholderFrame.setVisibility(View.VISIBLE);
            activity.emptyStateLayout.setVisibility(View.GONE);

            HashMap<String, MediaEntity> onlineMap = downloadMap.get();
            MyApplication myApplication = MyApplication.instance;
            Gson gson = new Gson();
            try {
                // If serialisation throws, null is stored under the same key instead.
                MyApplication.saveData(gson.toJson(onlineMap), "MY_DOWNLOADS");
            } catch (Exception ignored) {
                MyApplication.saveData(null, "MY_DOWNLOADS");
            }
        } catch (Exception e) {
            return;
        }
    }
}
