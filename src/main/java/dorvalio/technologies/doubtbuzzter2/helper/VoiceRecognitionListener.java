/*
 * Speech-recognition callbacks shared by two voice-input screens, with the constructor choosing
 * the mode. The EditText constructor sets mode 0 and the DelayedTask constructor sets mode 1. Mode
 * 0 logs each stage and clears the field when speech begins. On results it shows the top match in
 * the session's result view and in the EditText, then closes the dialog. Mode 1 acts only on
 * results: it stops listening, closes the dialog and animation if present, and sends the top match
 * to a WebView's processMicInput function.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import tasks.DelayedTask;

import android.app.Dialog;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import app.model.StringHelper;

import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public final class VoiceRecognitionListener extends SpeechRecognitionListener {

    /**
     * The cast applied to target in each callback depends on this value, so the two constructors
     * set mode and target together.
     */
    public final int mode;
    public final Object target;
    public final voice.VoiceInputHelper session;

    public VoiceRecognitionListener(DelayedTask delayedTask, voice.VoiceInputHelper session) {
        this.mode = 1;
        this.target = delayedTask;
        this.session = session;
    }

    @Override
    public void onBeginningOfSpeech() {
        switch (this.mode) {
            case 0:
                Log.d("SPEECRECOG", "onBeginningOfSpeech");
                ((EditText) this.target).setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onEndOfSpeech() {
        switch (this.mode) {
            case 0:
                Log.d("SPEECRECOG", "onEndOfSpeech before is result obtained");
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int i) {
        switch (this.mode) {
            case 0:
                StringHelper.appendAndLogInt(i, "onError == ", "SPEECRECOG");
                // Code 7 is SpeechRecognizer.ERROR_NO_MATCH. It only produces an extra log line.
                if (i == 7) {
                    StringHelper.appendAndLogInt(i, "onError == Again starting ", "SPEECRECOG");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onReadyCallback() {
        switch (this.mode) {
            case 0:
                Log.d("SPEECRECOG", "onReadyForSpeechCallback");
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResultsCallback(Bundle bundle) {
        Object obj = this.target;
        voice.VoiceInputHelper session = this.session;
        switch (this.mode) {
            case 0:
                Log.d("SPEECRECOG", "onResultsCallback");
                ((SpeechRecognizer) session.speechRecognizer).stopListening();
                // Index 0 is the recognizer's top-ranked hypothesis. The same string goes to the
                // session's result view and to the target EditText.
                ArrayList<String> stringArrayList = bundle.getStringArrayList("results_recognition");
                ((TextView) session.resultText).setText(stringArrayList.get(0));
                StringHelper.appendAndLogString(new StringBuilder("onResultsCallback result = "), Arrays.toString(new ArrayList[]{stringArrayList}), "SPEECRECOG");
                ((FullScreenImageDialog) session.dialog).dismiss();
                ((LottieAnimationView) session.animationView).pauseAnimation();
                CharSequence charSequence = stringArrayList.get(0);
                ((EditText) obj).setText(charSequence);
                return;
            default:
                ((SpeechRecognizer) session.speechRecognizer).stopListening();
                Dialog dialog = (FullScreenImageDialog) session.dialog;
                // The dialog is dismissed only while it is showing. An IllegalArgumentException
                // from a dialog already detached from its window is logged instead of being
                // thrown.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        ((FullScreenImageDialog) session.dialog).dismiss();
                    } catch (IllegalArgumentException e) {
                        Log.e("WebViewDoubtChat", "Dialog already detached", e);
                    }
                }
                LottieAnimationView lottieAnimationView = (LottieAnimationView) session.animationView;
                // In this mode the animation view may be null, so it is checked before pausing.
                if (lottieAnimationView != null) {
                    lottieAnimationView.pauseAnimation();
                }
                ArrayList<String> results = bundle.getStringArrayList("results_recognition");
                // A null or empty result list leaves the page untouched. Otherwise the
                // DelayedTask's host must be a WebViewDoubtChatInterface. Example: the text say
                // "hi" is sent as processMicInput("say \"hi\""), because JSONObject.quote adds the
                // outer quotes and escapes the inner ones.
                if (results != null && !results.isEmpty()) {
                    // Pass the recognized text as a properly escaped JS string literal
                    ((WebViewDoubtChatInterface) ((DelayedTask) obj).host).webView.evaluateJavascript("javascript:processMicInput(" + JSONObject.quote(results.get(0)) + ");", null);
                    return;
                }
                return;
        }
    }

    private final void reset() {
    }

    public VoiceRecognitionListener(voice.VoiceInputHelper session, EditText editText) {
        this.mode = 0;
        this.session = session;
        this.target = editText;
    }
}
