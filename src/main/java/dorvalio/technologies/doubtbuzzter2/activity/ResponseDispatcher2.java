/*
 * Provides one callback object that serves as a Volley success listener, a Volley error listener
 * and an activity-result callback. The constructor's int selects the branch in each of the three
 * methods. Most branches only log, and kind 17 also saves a status flag. The kind also fixes the
 * expected payload type, because each branch casts its argument before using it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import com.android.volley.VolleyError;
import util.ViewInflater;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.TestSeries.CompetitiveTestAnalysisActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewByUrlActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewNeetWeakTopicSelectionActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.OneShotChapterFragment;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseDispatcher2 implements Response.Listener, Response.ErrorListener, androidx.activity.result.ActivityResultCallback {
    /**
     * One number serves all three interfaces. For example, kind 3 only has special handling on the
     * error path, and its success path falls to the default branch.
     */
    public final int kind;

    public ResponseDispatcher2(int i) {
        this.kind = i;
    }

    @Override
    public void onResponse(Object response) {
        // The default label sits in the middle of the switch, but Java matches by value, not by
        // position. So kinds 12, 14, 15, 17, 19, 20, 23 and 25 still reach their own cases, and
        // unlisted kinds such as 3 or 7 log a progress response.
        switch (this.kind) {
            case 0:
                JSONObject jSONObject = (JSONObject) response;
                int i = VernacularActivity.DEFAULT_VALUE;
                Log.d("response", "updateRoutineStatus: " + jSONObject.toString());
                return;
            case 1:
                JSONObject jSONObject2 = (JSONObject) response;
                int i2 = VernacularActivity.DEFAULT_VALUE;
                return;
            case 2:
                JSONObject jSONObject3 = (JSONObject) response;
                Log.d(VideoPlayerActivity.TAG, "Response: " + jSONObject3.toString());
                return;
            // Kinds 6 and 19, and 8 and 20, log the same text. The only difference is that 6 and 8
            // first read a static value of the chapter-list activity.
            case 6:
                JSONObject jSONObject12 = (JSONObject) response;
                int i3 = ChapterListBySubjectsActivity.$r8$clinit;
                Log.d("MARKED_VIDEO_COMPLETION", "Successfully updated.");
                return;
            case 8:
                JSONObject jSONObject13 = (JSONObject) response;
                int i4 = ChapterListBySubjectsActivity.$r8$clinit;
                Log.d("VIDEO_COMPLETION", "Successfully updated.");
                return;
            default:
                JSONObject jSONObject4 = (JSONObject) response;
                Log.d(OneShotChapterFragment.TAG, "Progress API Response: " + jSONObject4.toString());
                return;
            case 12:
                JSONObject jSONObject5 = (JSONObject) response;
                Log.d("f", "Response: " + jSONObject5.toString());
                return;
            case 14:
                // Kind 14 expects a JSONArray, so a JSONObject response for this kind throws
                // ClassCastException.
                JSONArray jSONArray = (JSONArray) response;
                TreeMap treeMap = AppUtils.UNIT_SUFFIXES;
                return;
            case 15:
                JSONObject jSONObject6 = (JSONObject) response;
                return;
            case 17:
                JSONObject jSONObject7 = (JSONObject) response;
                Log.d("updateStatus", "success");
                // Saves TRUE under the key "updateStatus" through the app's storage helper after
                // logging the success.
                MyApplication.saveData(Boolean.TRUE, "updateStatus");
                return;
            case 19:
                JSONObject jSONObject8 = (JSONObject) response;
                Log.d("MARKED_VIDEO_COMPLETION", "Successfully updated.");
                return;
            case 20:
                JSONObject jSONObject9 = (JSONObject) response;
                Log.d("VIDEO_COMPLETION", "Successfully updated.");
                return;
            case 23:
                JSONObject jSONObject10 = (JSONObject) response;
                Log.d("VIDEO_COMPLETION", "Successfully updated.");
                return;
            case 25:
                JSONObject jSONObject11 = (JSONObject) response;
                Log.d("MARKED_VIDEO_COMPLETION", "Successfully updated.");
                return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only errors log here. Kinds 4 and 5 read a static value and return without logging.
        switch (this.kind) {
            case 3:
                ViewInflater.logErrorMessage(error, new StringBuilder("Response: "), VideoPlayerActivity.TAG);
                return;
            case 4:
                int i = ViewNotesActivity.START_INDEX;
                return;
            case 5:
                int i2 = CompetitiveTestAnalysisActivity.DEFAULT_TYPE;
                return;
            case 7:
                int i3 = ChapterListBySubjectsActivity.$r8$clinit;
                ViewInflater.logErrorMessage(error, new StringBuilder("Progress API Error Response: "), "ChapterListBySubjectsActivity");
                return;
            // Kinds 11 and 13 share the "f" tag.
            case 11:
            case 13:
                ViewInflater.logErrorMessage(error, new StringBuilder("Response: "), "f");
                return;
            case 16:
            // Kinds 16 and 22 share one branch.
            case 22:
                ViewInflater.logError(error, new StringBuilder("Sync error: "), "Sync error");
                return;
            case 18:
                ViewInflater.logErrorMessage(error, new StringBuilder("Progress API Error Response: "), "r1");
                return;
            case 24:
                ViewInflater.logErrorMessage(error, new StringBuilder("Progress API Error Response: "), "e");
                return;
            case 27:
                ViewInflater.logErrorMessage(error, new StringBuilder("Progress API Error Response: "), OneShotChapterFragment.TAG);
                return;
            case 28:
                ViewInflater.logError(error, new StringBuilder("Sync error: "), "f");
                return;
            // Any unlisted kind, such as 0, 1 or 12, logs a sync error under the tag "j".
            default:
                ViewInflater.logError(error, new StringBuilder("Sync error: "), "j");
                return;
        }
    }

    @Override
    public void onActivityResult(Object activityResult) {
        // Only kinds 9 and 10 expect an androidx.activity.result.ActivityResult. Every other kind casts to Boolean, so a result of
        // any other type throws here.
        switch (this.kind) {
            case 9:
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) activityResult;
                int i = WebViewByUrlActivity.DEFAULT_FLAGS;
                // The result code is read from the launched activity's result and is not passed
                // anywhere.
                int i2 = result.getResultCode();
                return;
            case 10:
                androidx.activity.result.ActivityResult result2 = (androidx.activity.result.ActivityResult) activityResult;
                int i3 = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
                int i4 = result2.getResultCode();
                return;
            default:
                Boolean bool = (Boolean) activityResult;
                return;
        }
    }
}
