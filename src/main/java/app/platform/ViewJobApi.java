/*
 * Static wrappers that each forward to one framework call: creating a loudness codec controller,
 * setting a job's trace tag, or setting a view's content sensitivity.
 */
package app.platform;

import android.app.job.JobInfo;
import android.media.LoudnessCodecController;
import android.view.View;

import audio.AudioErrorListener;

import billing.BillingManager;

public abstract class ViewJobApi {
    public static LoudnessCodecController createLoudnessCodec(int audioSessionId, AudioErrorListener listener) {
        return LoudnessCodecController.create(audioSessionId, BillingManager.INSTANCE, listener);
    }

    public static void setJobTraceTag(JobInfo.Builder builder, String tag) {
        builder.setTraceTag(tag);
    }

    public static void markContentSensitive(View view) {
        // 1 and 2 are the View constants for sensitive and not-sensitive content.
        view.setContentSensitivity(1);
    }

    public static void markContentNotSensitive(View view) {
        view.setContentSensitivity(2);
    }
}
