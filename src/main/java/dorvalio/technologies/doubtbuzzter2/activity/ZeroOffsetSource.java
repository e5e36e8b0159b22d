/*
 * Load error policy for media3 that turns off retries: a zero minimum retry count and a TIME_UNSET
 * delay make each load error final at once.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

/**
 * Returns 0 from getMinimumLoadableRetryCount and Long.MIN_VALUE + 1 (C.TIME_UNSET, no retry) from
 * getRetryDelayMsFor, whatever the argument.
 */
public final class ZeroOffsetSource extends DefaultLoadErrorHandlingPolicy {
    @Override
    public final int getMinimumLoadableRetryCount(int year) {
        return 0;
    }

    @Override
    public final long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo windowDuration) {
        return -9223372036854775807L;
    }

    /**
     * The value goes to the parent policy, but the overridden getter ignores it.
     */
    public ZeroOffsetSource(int year) {
        super(year);
    }
}
