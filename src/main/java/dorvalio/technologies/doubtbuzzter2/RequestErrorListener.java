package dorvalio.technologies.doubtbuzzter2;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import app.playback.PlayerBase;
import dorvalio.technologies.doubtbuzzter2.activity.WeeklyTimetableActivity;

/**
 * Server-error listener (PlayerBase parses the {status, message} body first) for screens whose
 * failed load only needs the loading state undone and the message shown. Kind 6:
 * PracticeProblemsActivity's questions-by-type request, nothing opens; kind 24:
 * WeeklyTimetableActivity's timetable, the shimmer stops.
 */
public final class RequestErrorListener extends PlayerBase {
    public final Object host;
    public final int mode;

    public RequestErrorListener(Context context, int mode) {
        this(context, context, mode);
    }

    public RequestErrorListener(Object host, Context context, int mode) {
        super(context, mode);
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onErrorMessage(VolleyError error) {
        String message = error != null ? error.getMessage() : null;
        Log.e("RequestErrorListener", "request " + mode + " failed: " + message);
        if (mode == 24 && host instanceof WeeklyTimetableActivity) {
            ((WeeklyTimetableActivity) host).hideLoading();
        }
        if (message != null && target instanceof Context) {
            Toast.makeText((Context) target, message, Toast.LENGTH_SHORT).show();
        }
    }
}
