/*
 * Volley success handler for a micro-lecture fetch. It dismisses the view's loading dialog, maps
 * the JSON body into a MicroLectureContentDto with Gson, and starts VideoPlayerActivity with the
 * DTO and its playback fields as extras.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Intent;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Response listener that opens the fetched micro-lecture in VideoPlayerActivity.
 */
public final class MicroLectureResponseListener implements Response.Listener {
    public final HowToVideoView target;
    public final Gson gson;
    /**
     * This is the id that was requested, and it replaces whatever id the parsed body carried.
     */
    public final String lectureId;

    public MicroLectureResponseListener(HowToVideoView target, Gson gson, String lectureId) {
        this.target = target;
        this.gson = gson;
        this.lectureId = lectureId;
    }

    @Override
    public void onResponse(Object response) {
        // The listener is raw, so the response is cast, and any response that is not a JSONObject
        // throws ClassCastException.
        JSONObject resultObj = (JSONObject) response;
        // The dialog is dismissed before parsing, so it closes even if parsing or the launch then
        // fails.
        target.loadingDialog.dismiss();
        // The JSONObject is turned back into text because Gson parses strings, not org.json
        // objects.
        MicroLectureContentDto microLectureDto = gson.fromJson(resultObj.toString(), new TypeToken<MicroLectureContentDto>() {}.getType());
        microLectureDto.setId(lectureId);
        Intent i = new Intent(target.context, VideoPlayerActivity.class);
        // The DTO is stored under a key read from string resources, so the receiving activity must
        // read the same resource.
        i.putExtra(target.context.getResources().getString(R.string.lecture_from_media_center), microLectureDto);
        i.putExtra("shouldNotResume", true);
        i.putExtra("doubtVideo", false);
        i.putExtra("isAskDoubtActivity", false);
        // The playback URL and the start and end positions are also passed as plain extras
        // alongside the DTO.
        i.putExtra("video_uri", microLectureDto.getVideoUrl());
        i.putExtra("video_starting", microLectureDto.getDefaultStartTime());
        i.putExtra("video_ending", microLectureDto.getVideoCompletionEndPos());
        target.context.startActivity(i);
    }
}
