/*
 * Runs whenever the listening dialog closes, whatever closed it. It stops the session's speech
 * recognizer and clears the result text, so the next listening round starts with an empty view.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.content.DialogInterface;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

public final class ListeningDismissListener implements DialogInterface.OnDismissListener {
    public final voice.VoiceInputHelper session;

    public ListeningDismissListener(voice.VoiceInputHelper session) {
        this.session = session;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        voice.VoiceInputHelper session = this.session;
        ((SpeechRecognizer) session.speechRecognizer).stopListening();
        ((TextView) session.resultText).setText("");
    }
}
