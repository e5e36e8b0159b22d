/*
 * Receives the question list for a retry and stores it on the fragment. It then starts the answer
 * checks at index 0, or saves the download directly when there are no questions.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import com.android.volley.Response;

import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;

import util.CollectionUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public final class QuestionsResponseListener implements Response.Listener {
    public final OfflineDownloadsFragment fragment;
    public final MediaEntity entity;

    public QuestionsResponseListener(OfflineDownloadsFragment fragment, MediaEntity mediaEntity) {
        this.fragment = fragment;
        this.entity = mediaEntity;
    }

    @Override // Response.Listener
    public final void onResponse(Object obj) {
        JSONArray jSONArray = (JSONArray) obj;
        OfflineDownloadsFragment offlineDownloadsFragment = this.fragment;
        Type type = new MicroLectureQuestionsAnsTypeToken().getType();
        // The fragment's questions list is replaced outright, so later checkAnswer calls index
        // into this response.
        offlineDownloadsFragment.questions = (List) offlineDownloadsFragment.gson.fromJson(jSONArray.toString(), type);
        MediaEntity mediaEntity = this.entity;
        // A null parse result and an empty array both skip the checks and go straight to saving.
        if (!CollectionUtils.isNullOrEmpty(offlineDownloadsFragment.questions)) {
            offlineDownloadsFragment.checkAnswer(0, mediaEntity);
        } else {
            offlineDownloadsFragment.saveDownloadData(mediaEntity);
        }
    }
}
