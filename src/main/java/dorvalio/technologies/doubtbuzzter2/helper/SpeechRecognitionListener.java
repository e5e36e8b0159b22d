/*
 * Narrows Android's RecognitionListener to two abstract hooks. Ready-for-speech forwards to
 * onReadyCallback, and results pass their Bundle to onResultsCallback. Buffer, partial-result, RMS
 * and event callbacks are final and ignored. Speech begin, speech end and errors stay overridable.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.os.Bundle;
import android.speech.RecognitionListener;

public abstract class SpeechRecognitionListener implements RecognitionListener {
    public abstract void onReadyCallback();

    public abstract void onResultsCallback(Bundle bundle);

    @Override
    public final void onBufferReceived(byte[] bArr) {
    }

    @Override
    public final void onPartialResults(Bundle bundle) {
    }

    @Override
    public final void onRmsChanged(float f) {
    }

    @Override
    public final void onEvent(int i, Bundle bundle) {
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
        onReadyCallback();
    }

    @Override
    public final void onResults(Bundle bundle) {
        onResultsCallback(bundle);
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int i) {
    }
}
