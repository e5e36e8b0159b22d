/*
 * Turns JSON array responses for a video lecture into player state on the activity, which must be
 * a VideoPlayerActivity, since both branches cast helper to it. Mode 0 parses interactive
 * questions, replaces the question list and redraws the time-bar thumbs through addQuestionThumbs.
 * Any other mode parses snack bar entries and schedules one ExoPlayer message per entry at its
 * start position.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Looper;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.model.SnackBarDto;

import androidx.media3.common.util.Assertions;
import com.android.volley.Response;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.PlayerMessage;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public final class VideoPlayerDataCallback implements Response.Listener
{
    public final int mode;

    public final MicroLecturePracticeActivity helper;

    public VideoPlayerDataCallback(MicroLecturePracticeActivity r4_, int i) {
        this.mode = i;
        this.helper = r4_;
    }

    @Override
    public final void onResponse(Object o) {
        JSONArray response = (JSONArray) o;

        switch (mode) {
            case 0:
                Type type = (new MicroLectureQuestionsListToken()).getType();
                List questionListData = helper.gson.fromJson(response.toString(), type);
                Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "interactive question list size " + questionListData);
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) helper;
                // The thumbs are emptied so marks from a previous list are not kept; the old
                // questionList object is cleared before the field is pointed at the newly parsed
                // list.
                videoPlayerActivity.timeBarThumbs.clear();
                videoPlayerActivity.questionList.clear();
                videoPlayerActivity.questionList = questionListData;
                videoPlayerActivity.addQuestionThumbs(questionListData);
                break;

            default:
                Type type1 = (new SnackBarListToken()).getType();
                List snackBars = helper.gson.fromJson(response.toString(), type1);
                VideoPlayerActivity videoPlayerActivity2 = (VideoPlayerActivity) helper;

                // schedule a player message at each snack bar's start position
                for (Object element : snackBars) {
                    SnackBarDto snackBarData = (SnackBarDto) element;
                    ExoPlayer player = videoPlayerActivity2.exoPlayer;
                    // Each message targets a new VideoPlayerListener in mode 1 and is delivered on
                    // the main looper when playback reaches getStartPos, carrying the SnackBarDto
                    // as its payload.
                    VideoPlayerListener listener = new VideoPlayerListener(videoPlayerActivity2, 1);
                    PlayerMessage message = player.createMessage(listener);
                    Looper mainLooper = Looper.getMainLooper();
                    message.setLooper(mainLooper);
                    message.setPosition(snackBarData.getStartPos());
                    message.setPayload(snackBarData);
                    // Keeping the message after delivery lets it fire again when playback passes
                    // that position again, for example after seeking back.
                    message.setDeleteAfterDelivery(false);
                    message.send();
                }
                break;
        }

    }
}
