/*
 * Handles clicks on the global search screen, with the mode picking the action. Mode 0 toggles the
 * overlay, and mode 1 starts voice search after checking the microphone permission. Mode 2 starts
 * voice search directly, and any other mode tears down the listening dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public final class GlobalSearchClickListener implements View.OnClickListener {
    public final int mode;
    public final GlobalSearchActivity activity;

    public GlobalSearchClickListener(GlobalSearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GlobalSearchActivity activity = this.activity;
        switch (mode) {
            case 0:
                // The flag is flipped first because updateOverlayVisibility reads it to decide
                // what to show.
                activity.overlayVisible = !activity.overlayVisible;
                activity.updateOverlayVisibility();
                return;
            case 1:
                {
                    int searchMode = GlobalSearchActivity.MODE_NONE;
                    // Without RECORD_AUDIO the app asks for it with request code 0. Voice search
                    // does not start on this click, and the grant arrives later through the
                    // activity's permission result callback.
                    if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.RECORD_AUDIO}, 0);
                    } else {
                        activity.startVoiceRecognition();
                    }
                    return;
                }
            case 2:
                {
                    int searchMode = GlobalSearchActivity.MODE_NONE;
                    activity.startVoiceRecognition();
                    return;
                }
            default:
                // Dismissing the dialog, stopping the recognizer and cancelling the animation
                // together leave no listening state running.
                activity.voiceDialog.dismiss();
                activity.speechRecognizer.stopListening();
                activity.listeningAnimation.cancelAnimation();
                return;
        }
    }
}
