/*
 * Playback source contract: listeners register with a Handler and are removed by session, and
 * callers can query a ChapterListHolder state and the current position.
 */
package app.media.buffer;

import chapters.ChapterListHolder;

import android.os.Handler;

import session.PlayerSession;

public interface PlaybackTracker {
    void addListener(Handler handler, PlayerSession playerSession);

    ChapterListHolder getPlaybackState();

    void removeListener(PlayerSession playerSession);

    long getCurrentPosition();
}
