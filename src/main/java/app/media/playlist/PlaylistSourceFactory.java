/*
 * Builds PlaylistChunkSource objects for a media item from the values held in fields b, a, c, d
 * and e. The chained setters c, d and b fill fields c, d and e and return the factory itself, so
 * they affect only sources made by later calls to a.
 */
package app.media.playlist;

import K1.z_2;

import R1.e_2;

import d2.r;

import h2.B_2;
import h2.x_2;

import java.util.concurrent.ExecutorService;

/**
 * Creates {@link PlaylistChunkSource} instances.
 */
public final class PlaylistSourceFactory extends x_2 {

    public PlaylistSourceFactory(e_2 manifestParser) {
        super(manifestParser, new r());
    }

    @Override
    public final B_2 a(z_2 mediaItem) {
        return new PlaylistChunkSource(mediaItem, b, a, c, d, e);
    }

    @Override
    public final x_2 b(long startTimeUs) {
        this.e = startTimeUs;
        return this;
    }

    @Override
    public final x_2 c(ExecutorService background) {
        this.c = background;
        return this;
    }

    @Override
    public final x_2 d(long timeoutMs) {
        this.d = timeoutMs;
        return this;
    }

}
