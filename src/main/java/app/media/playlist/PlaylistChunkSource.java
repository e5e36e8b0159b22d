/*
 * Turns a playlist manifest into an ordered list of z_2 entries. e first picks the playlist URIs:
 * every URI of an o_2, or the manifest's own a otherwise. For each playlist it adds one entry,
 * loads the playlist through c and walks its segments. addChunks then adds each kept segment, plus
 * the chunk named by the segment's g field, which is added at most once per URI through a set
 * shared across the whole call. Non-live content keeps only segments overlapping the window that
 * starts at field a and ends b later; live content keeps every segment and skips playlists that
 * fail to load.
 */
package app.media.playlist;

import R1.e_2;
import R1.f_2;

import android.net.Uri;

import d2.i_2;
import d2.l;
import d2.o_2;
import d2.p_2;

import h2.B_2;
import h2.t_2;
import h2.w_2;
import h2.z_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import app.media.buffer.n_2;

import N1.b_2;

/**
 * Collects the segments of media playlists for download.
 */
public final class PlaylistChunkSource extends B_2 {

    public PlaylistChunkSource(K1.z_2 mediaItem,
                                n_2 listenerProxy,
                                e_2 manifestParser,
                                Executor background,
                                long timeoutMs,
                                long windowDefaultStartPositionUs) {
        super(mediaItem, listenerProxy, manifestParser, background, timeoutMs, windowDefaultStartPositionUs);
    }

    /**
     * Both entries it can add use the same start position, playlist.h plus segment.e. The
     * segment's own chunk is always added, so calling this twice for one segment adds it twice.
     * Only the g chunk goes through seenUris, whose add returns false for a URI already present,
     * and that keeps it out.
     */
    public static void addChunks(l playlist, i_2 segment, HashSet seenUris, ArrayList chunks) {
        long startPositionUs = playlist.h + segment.e;
        String baseUrl = playlist.a;
        if (segment.g != null) {
            Uri initUri = b_2.C(baseUrl, segment.g);
            if (seenUris.add(initUri)) {
                chunks.add(new z_2(startPositionUs, d(initUri)));
            }
        }
        Uri chunkUri = b_2.C(baseUrl, segment.a);
        Q1.l dataSpec = new Q1.l(chunkUri, 0L, 1, null, Collections.emptyMap(), segment.q, segment.t, null,
                0);
        chunks.add(new z_2(startPositionUs, dataSpec));
    }

    @Override
    public final ArrayList e(f_2 dataSource,
                                   t_2 manifest, boolean isLive) throws IOException, InterruptedException, ExecutionException {
        p_2 playlist = (p_2) manifest;
        ArrayList dataSpecs = new ArrayList<>();
        if (playlist instanceof o_2) {
            List playlistUris = ((o_2) playlist).d;
            for (int i = 0; i < playlistUris.size(); i++) {
                dataSpecs.add(d((Uri) playlistUris.get(i)));
            }
        } else {
            dataSpecs.add(d(Uri.parse(playlist.a)));
        }

        ArrayList result = new ArrayList<>();
        HashSet seenEncryptionKeyUris = new HashSet<>();
        for (Q1.l dataSpec : (ArrayList<Q1.l>) dataSpecs) {
            // Add the media playlist itself.
            result.add(new z_2(0, dataSpec));
            l mediaPlaylist;
            try {
                mediaPlaylist = (l) c(
                        new w_2(this, dataSource, dataSpec), isLive);
            } catch (IOException e) {
                if (isLive) {
                    // Skip a playlist that fails to load and advance to the next one.
                    continue;
                } else {
                    throw e;
                }
            }

            List segments = mediaPlaylist.r;
            long startTimeUs = isLive ? 0 : a;
            // -9223372036854775807L marks an unset end time
            long endTimeUs = isLive ? -9223372036854775807L : b;
            i_2 lastInitializationSegment = null;
            for (int i = 0; i < segments.size(); i++) {
                i_2 segment = (i_2) segments.get(i);
                long startPositionUs = mediaPlaylist.h + segment.e;
                // A segment is kept when its start plus c lies past the window start. For example,
                // with a window start of 10,000,000, a segment at 8,000,000 with c of 3,000,000
                // reaches 11,000,000 and is kept.
                if (startPositionUs + segment.c > startTimeUs) {
                    // With a start of 10,000,000 and an end value of 20,000,000, the loop stops at
                    // the first kept segment starting at 30,000,000 or later, and segments after
                    // it are never visited.
                    if (endTimeUs != -9223372036854775807L && startPositionUs >= startTimeUs + endTimeUs) {
                        break;
                    }
                    i_2 initializationSegment = segment.b;
                    // This compares by reference against the previous initialization segment only,
                    // so only back-to-back repeats are skipped here.
                    if (initializationSegment != null && initializationSegment != lastInitializationSegment) {
                        // The initialization segments are shared so they need be de-duplicated.
                        lastInitializationSegment = initializationSegment;
                        addChunks(mediaPlaylist, initializationSegment, seenEncryptionKeyUris, result);
                    }
                    // Extract the chunks of the segment.
                    addChunks(mediaPlaylist, segment, seenEncryptionKeyUris, result);
                }
            }
        }
        return result;
    }
}
