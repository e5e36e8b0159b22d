package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Context;

import com.android.volley.VolleyError;

import app.playback.PlayerBase;
import util.ViewInflater;

/**
 * Error of a background request whose screen keeps what it shows: only logged. kind 0 is the
 * analytics test-series statistics.
 */
public final class ActivityErrorListener extends PlayerBase {
    public final int kind;

    public ActivityErrorListener(Context context, int kind) {
        super(context, 3);
        this.kind = kind;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        ViewInflater.logVolleyError(error, new StringBuilder("Error: "), kind == 0 ? "TEST_SERIES_STATS" : "ActivityErrorListener");
    }
}
