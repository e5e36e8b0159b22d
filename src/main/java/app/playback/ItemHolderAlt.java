/*
 * Error listener that passes its target and kind straight to PlayerBase and ignores the resulting
 * messages.
 */
package app.playback;

import com.android.volley.VolleyError;

public final class ItemHolderAlt extends PlayerBase {
    public ItemHolderAlt(Object obj, int i) {
        super(obj, i);
    }

    @Override
    public void onErrorMessage(VolleyError error) {
    }
}
