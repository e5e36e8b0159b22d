/*
 * Error listener that passes its target and kind straight to PlayerBase and ignores the resulting
 * messages.
 */
package app.playback;

import com.android.volley.VolleyError;

public final class ItemHolder extends PlayerBase {
    public ItemHolder(Object obj, int i) {
        super(obj, i);
    }

    @Override
    public void onErrorMessage(VolleyError error) {
    }
}
