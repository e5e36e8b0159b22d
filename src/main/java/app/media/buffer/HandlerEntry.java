/*
 * Associates a PlayerSession listener with the Handler it is paired with, plus a mutable enabled
 * flag that starts false.
 */
package app.media.buffer;

import android.os.Handler;

import session.PlayerSession;

public final class HandlerEntry {
    public final Handler handler;
    public final PlayerSession listener;
    public boolean enabled;

    public HandlerEntry(Handler handler, PlayerSession listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
