/*
 * Receives successful JSON responses for two requests, with the branch picked by the action given
 * at construction. Action 0 parses the response into a MicroLectureContentDto stored on the
 * fragment. When a target course id was given, it also opens that micro lecture and cancels the
 * progress dialog. Any other action waits three seconds on the main thread and then runs
 * NavigateHomeRunnable with the same course id.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import com.android.volley.Response;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Response listener for the micro lecture content and switch-class-course APIs of
 * {@link CompetitiveHomeFragment}.
 */
public final class SwitchResponseListener implements Response.Listener {

    public final int action;
    public final CompetitiveHomeFragment fragment;
    public final String targetCourseId;

    public SwitchResponseListener(CompetitiveHomeFragment fragment, String targetCourseId, int action) {
        this.action = action;
        this.fragment = fragment;
        this.targetCourseId = targetCourseId;
    }

    @Override
    public final void onResponse(Object result) {
        String targetCourseId = this.targetCourseId;
        CompetitiveHomeFragment fragment = this.fragment;
        JSONObject response = (JSONObject) result;
        switch (action) {
            case 0: {
                // The anonymous TypeToken subclass captures the full type for Gson's fromJson
                // call.
                TypeToken<MicroLectureContentDto> token = new TypeToken<MicroLectureContentDto>() {
                };
                String json = response.toString();
                Type type = token.getType();
                fragment.microLectureContent = (MicroLectureContentDto) fragment.gson.fromJson(json, type);
                // With a null or empty target id, the content is only stored and the progress
                // dialog stays open.
                if (StringUtils.isNotEmpty(targetCourseId)) {
                    fragment.openMicroLecture(targetCourseId);
                    fragment.progressDialog.cancel();
                }
                return;
            }
            default: {
                Log.d("p", "Switch API Success: " + response);
                new Handler(Looper.getMainLooper()).postDelayed(new NavigateHomeRunnable(fragment, targetCourseId), 3000L);
                return;
            }
        }
    }
}
