package search;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineDownloadsFragment;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;

/**
 * Kind 13: AdaptiveSubjectPracticeActivity's SearchView closed — the screen title comes back
 * (the search button hid it). Kind 14: reply of the offline downloads sync
 * (POST /secure/micro/lecture/v2/sync/download/new, OfflineDownloadsFragment): each
 * {microLectureId, locked} entry updates the stored lecture's locked flag; the list follows
 * through its media LiveData.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener, Response.Listener {
    public final Object owner;
    public final int kind;

    public SearchCloseListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onClose() {
        if (owner instanceof AdaptiveSubjectPracticeActivity) {
            ((AdaptiveSubjectPracticeActivity) owner).titleText.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public void onResponse(Object response) {
        try {
            JSONArray array = (JSONArray) response;
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                // Only a changed flag is written: every write to media_table refreshes the list,
                // whose observer sends this sync again.
                for (MediaEntity media : ((OfflineDownloadsFragment) owner).items) {
                    if (entry.getString("microLectureId").equals(media.getMicroLectureId()) && media.isLocked() != entry.getBoolean("locked")) {
                        MyApplication.instance.mediaViewModel.setMediaDownloaded(
                                entry.getString("microLectureId"), entry.getBoolean("locked"));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SearchCloseListener", "sync reply not understood", e);
        }
    }
}
