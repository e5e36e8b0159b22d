package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import com.android.volley.Response;

/**
 * The lecture progress was saved: the saved position becomes lastProgress, so the same value is
 * not sent again.
 */
public final class ProgressUpdateListener implements Response.Listener {
    public final MicroLecturePracticeActivity activity;
    public final long progress;

    public ProgressUpdateListener(MicroLecturePracticeActivity activity, long progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public final void onResponse(Object response) {
        activity.lastProgress = progress;
        Log.d("videoProgressRequest", "saved progress " + progress + ": " + response);
    }
}
