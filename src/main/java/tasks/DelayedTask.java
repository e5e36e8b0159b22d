package tasks;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dorvalio.technologies.doubtbuzzter2.helper.VoiceRecognitionListener;
import voice.VoiceInputHelper;

/**
 * UI-thread work asked for by the web doubt chat's JavaScript bridge (WebViewDoubtChatInterface).
 * Kind 25 (openMicInput): starts a voice-input session whose result is handed to the page
 * (VoiceRecognitionListener mode 1 reads {@link #host}); without the microphone permission it is
 * requested instead. {@code flag} is carried for the caller and not used by kind 25.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object host;
    public final Activity activity;
    public final boolean flag;

    public DelayedTask(int kind, Object host, Activity activity, boolean flag) {
        this.kind = kind;
        this.host = host;
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing()) return;
        if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 25);
            return;
        }
        VoiceInputHelper session = new VoiceInputHelper(activity);
        session.setRecognitionListener(new VoiceRecognitionListener(this, session));
        session.start();
    }
}
