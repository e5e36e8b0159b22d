/*
 * Serves the video player screen through three callbacks. When the controls become gone, the speed
 * panel is closed. A player message either shows snack bar text (mode 1) or pauses playback for an
 * interactive question. A failed network request re-enables the action button, restores the like
 * state and shows a chat error toast. Only handleMessage depends on mode.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.ui.PlayerView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.AskButtonState;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto;
import dorvalio.technologies.doubtbuzzter2.model.SnackBarDto;

/* Listener for VideoPlayerActivity.
   onVisibilityChanged(int): hides the speed panel on GONE; handleMessage(int, Object): mode 1 = show snack bar,
   other = start an interactive question; onErrorResponse: restores the UI after a failed request. */
public final class VideoPlayerListener implements PlayerView.ControllerVisibilityListener, PlayerMessage.Target, Response.ErrorListener {

    public final int mode;
    public final VideoPlayerActivity activity;

    public VideoPlayerListener(VideoPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(int i) {
        VideoPlayerActivity activity = this.activity;
        // Every value other than GONE is ignored.
        if (i == View.GONE) {
            activity.hideSpeedPanel();
        }
    }

    @Override
    public void handleMessage(int i, Object obj) {
        VideoPlayerActivity activity = this.activity;
        switch (mode) {
            case 1: {
                String snackBarText = ((SnackBarDto) obj).getSnackBarText();
                dorvalio.technologies.doubtbuzzter2.common.AppUtils.showInfoSnackbarShort(
                        activity.findViewById(android.R.id.content), snackBarText);
                return;
            }
            default: {
                // The question is stored, playback is paused, the ask button is set to listening
                // and askingInteractiveQuestion is raised, all before the microphone permission is
                // checked. The screen is therefore in question mode even while the permission is
                // still pending.
                activity.currentQuestion = (MicroLectureQuestionsAnsDto) obj;
                activity.exoPlayer.pause();
                activity.askButtonStateHolder.setValue(AskButtonState.STATE_LISTENING);
                activity.askingInteractiveQuestion = true;
                if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    Log.d("micIssue", "updatePlayerForInteraction: ");
                    // Without RECORD_AUDIO, the permission is requested with code 101 and voice
                    // input does not start here; the result returns through the activity's
                    // permission callback with that code.
                    androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 101);
                    return;
                } else if (activity.speechRecognizer != null) {
                    VideoPlayerActivity.updateViewState(activity.listeningView, false);
                    activity.startVoiceInput();
                    return;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        VideoPlayerActivity activity = this.activity;
        activity.actionButton.setEnabled(true);
        activity.restoreLikeState(true);
        Toast.makeText(activity, activity.getString(R.string.chat_error), Toast.LENGTH_SHORT).show();
    }
}
