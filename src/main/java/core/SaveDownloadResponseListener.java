package core;

import android.util.Log;

import com.android.volley.Response;

import java.util.HashMap;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineDownloadsFragment;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.OfflineDownloadEntity;

/**
 * Reply of POST /secure/micro/lecture/v2/save/download from the offline downloads list (kind 5),
 * the counterpart of MicrolectureListActivity's ActivityResponseListener 3: the download's start
 * time is stored under its URL, the event is logged and the download goes on (ensureThumbnail,
 * then startDownload).
 */
public final class SaveDownloadResponseListener implements Response.Listener {
    public final OfflineDownloadsFragment fragment;
    public final MediaEntity media;
    public final OfflineDownloadEntity record;
    public final int kind;

    public SaveDownloadResponseListener(OfflineDownloadsFragment fragment, MediaEntity media, OfflineDownloadEntity record, int kind) {
        this.fragment = fragment;
        this.media = media;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        Log.d("saveDownloadData", "saved: " + response);
        MyApplication.saveData(record.getStartTime(), media.getUrl());
        HashMap<String, Object> params = new HashMap<>();
        params.put("microlectureId", media.getMicroLectureId());
        params.put("microlectureName", media.getMicroLectureTitle());
        MyApplication.logFirebaseEventWithParams("lecture_download", params);
        if (fragment.isAdded()) {
            fragment.ensureThumbnail(media);
        }
    }
}
