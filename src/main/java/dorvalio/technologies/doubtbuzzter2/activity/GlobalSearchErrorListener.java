/*
 * On a failed search request, logs the error and blanks the row at position, giving it an empty
 * data list, title and type. It then has the adapter redraw only that row.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.VolleyError;
import android.content.Context;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.model.SearchResultResponse;

import java.util.ArrayList;

import app.playback.PlayerBase;

public final class GlobalSearchErrorListener extends PlayerBase {
    public final GlobalSearchActivity activity;
    public final int position;
    public GlobalSearchErrorListener(GlobalSearchActivity activity, Context context, int position) {
        super(context, 3);
        this.activity = activity;
        this.position = position;
    }
    @Override
    public final void onErrorMessage(final VolleyError error) {
        Log.d("Doubt", error.toString());
        GlobalSearchActivity activity = this.activity;
        ((SearchResultResponse) activity.shortcutItems.get(position)).setData(new ArrayList());
        ((SearchResultResponse) activity.shortcutItems.get(position)).setTitle("");
        ((SearchResultResponse) activity.shortcutItems.get(position)).setType("");
        // notifyItemChanged rebinds just this position, so other rows keep their results. The item
        // at position must be a SearchResultResponse or the casts above fail.
        activity.shortcutAdapter.notifyItemChanged(position);
    }
}
