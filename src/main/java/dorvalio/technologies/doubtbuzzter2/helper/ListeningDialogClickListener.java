/*
 * Click handler for the listening dialog that picks its action from the mode fixed at
 * construction. Mode 0 delegates to the session's release(). Any other mode closes the dialog,
 * stops the recognizer and pauses the animation.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.speech.SpeechRecognizer;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;

import com.airbnb.lottie.LottieAnimationView;

public final class ListeningDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final voice.VoiceInputHelper session;

    public ListeningDialogClickListener(voice.VoiceInputHelper session, int mode) {
        this.mode = mode;
        this.session = session;
    }

    @Override
    public final void onClick(View view) {
        int i = mode;
        voice.VoiceInputHelper session = this.session;
        switch (i) {
            case 0:
                session.release();
                break;
            // Every nonzero mode lands here. The casts require the session's fields to hold
            // exactly these three types, or a ClassCastException is thrown.
            default:
                ((FullScreenImageDialog) session.dialog).dismiss();
                ((SpeechRecognizer) session.speechRecognizer).stopListening();
                ((LottieAnimationView) session.animationView).pauseAnimation();
                break;
        }
    }
}
