/*
 * Handles speech recognizer events for the global search screen. Most events only log. A no-match
 * error (code 7) restarts listening a limited number of times within a time window, otherwise it
 * shows a "could not understand" hint. A result fills the search box with the top match and closes
 * the voice dialog. The retry logic shares listeningStartTime and listeningState with the
 * activity, which must have set both before listening starts.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.helper.SpeechRecognitionListener;
import app.model.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;

public final class VoiceSearchListener extends SpeechRecognitionListener {
    public final GlobalSearchActivity activity;

    public VoiceSearchListener(GlobalSearchActivity globalSearchActivity) {
        this.activity = globalSearchActivity;
    }

    @Override
    public final void onBeginningOfSpeech() {
        int i = GlobalSearchActivity.MODE_NONE;
        Log.d("GlobalSearchActivity", "onBeginningOfSpeech");
        // Clears the hint once the user starts speaking.
        this.activity.listeningHintText.setText("");
    }

    @Override
    public final void onEndOfSpeech() {
        int i = GlobalSearchActivity.MODE_NONE;
        Log.d("GlobalSearchActivity", "onEndOfSpeech before is result obtained");
    }

    @Override
    public final void onError(int i) {
        int i2 = GlobalSearchActivity.MODE_NONE;
        StringHelper.appendAndLogInt(i, "onError == ", "GlobalSearchActivity");
        // Only code 7 is acted on, which is SpeechRecognizer.ERROR_NO_MATCH. Every other error is
        // only logged.
        if (i == 7) {
            StringHelper.appendAndLogInt(i, "onError == Again starting ", "GlobalSearchActivity");
            GlobalSearchActivity globalSearchActivity = this.activity;
            globalSearchActivity.listeningHintText.setText("");
            // The current session is cancelled before any restart, so two sessions never overlap.
            globalSearchActivity.speechRecognizer.cancel();
            long currentTimeMillis = System.currentTimeMillis();
            long j = globalSearchActivity.listeningStartTime;
            Log.d("GlobalSearchActivity", "difference onError = " + (currentTimeMillis - j));
            Log.d("GlobalSearchActivity", "Frequency " + globalSearchActivity.listeningState);
            // A retry needs both conditions: fewer than 6000 ms since the last start, and
            // listeningState below 2. For example, a start at 0 ms and an error at 4000 ms with a
            // state of 0 restarts and raises the state to 1. The same thing at 7000 ms gives up
            // instead.
            if (currentTimeMillis < j + 6000 && globalSearchActivity.listeningState < 2) {
                Log.d("GlobalSearchActivity", "Restarting voice recognition");
                globalSearchActivity.listeningState++;
                globalSearchActivity.listeningAnimation.setVisibility(View.VISIBLE);
                globalSearchActivity.micButton.setVisibility(View.GONE);
                globalSearchActivity.listeningAnimation.playAnimation();
                globalSearchActivity.listeningHintText.setText(globalSearchActivity.getString(R.string.listening));
                // Resetting the start time gives each retry its own 6-second window, so the state
                // counter alone limits the number of retries.
                globalSearchActivity.listeningStartTime = System.currentTimeMillis();
                globalSearchActivity.speechRecognizer.startListening(globalSearchActivity.speechIntent);
                return;
            }
            Log.d("GlobalSearchActivity", "Stopping voice recognition");
            // Giving up puts the mic button back, so the user can try again by hand.
            globalSearchActivity.listeningHintText.setText(globalSearchActivity.getString(R.string.could_not_understand));
            globalSearchActivity.listeningAnimation.setVisibility(View.GONE);
            globalSearchActivity.micButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReadyCallback() {
        int i = GlobalSearchActivity.MODE_NONE;
        Log.d("GlobalSearchActivity", "onReadyForSpeechCallback");
    }

    @Override
    public final void onResultsCallback(Bundle bundle) {
        int i = GlobalSearchActivity.MODE_NONE;
        Log.d("GlobalSearchActivity", "onResultsCallback");
        GlobalSearchActivity globalSearchActivity = this.activity;
        globalSearchActivity.getClass();
        // Listening is stopped before the results are read, so no further audio is taken.
        globalSearchActivity.speechRecognizer.stopListening();
        // "results_recognition" is the SpeechRecognizer.RESULTS_RECOGNITION key. Entry 0 is the
        // recognizer's best match, and a null or empty list would throw below.
        ArrayList<String> stringArrayList = bundle.getStringArrayList("results_recognition");
        globalSearchActivity.listeningHintText.setText(stringArrayList.get(0));
        StringHelper.appendAndLogString(new StringBuilder("onResultsCallback result = "), Arrays.toString(new ArrayList[]{stringArrayList}), "GlobalSearchActivity");
        globalSearchActivity.voiceDialog.dismiss();
        globalSearchActivity.listeningAnimation.pauseAnimation();
        globalSearchActivity.searchEditText.setText(stringArrayList.get(0));
        // The cursor is placed after the inserted text. For example, "physics" puts it at 7.
        globalSearchActivity.searchEditText.setSelection(stringArrayList.get(0).length());
    }
}
