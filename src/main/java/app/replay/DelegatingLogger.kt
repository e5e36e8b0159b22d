/*
 * Forwards log calls to an optional delegate Logger2 and does nothing when there is none. Creating
 * an instance stores it in EventCounter.logger, so the most recently constructed one becomes the
 * shared logger. The lazy variants build their message only when isLoggable accepts the level.
 */
package app.replay

import app.logging.LogMode
import app.logging.Logger2

internal class DelegatingLogger(val delegate: Logger2?) : Logger2 {

    /**
     * Runs on every construction, replacing any logger registered earlier.
     */
    init {
        // Register this instance as the shared logger
        EventCounter.logger = this
    }

    override fun info(message: String) {
        delegate?.info(message)
    }

    override fun debug(message: String) {
        delegate?.debug(message)
    }

    override fun error(message: String) {
        delegate?.error(message)
    }

    override fun warn(message: String) {
        delegate?.warn(message)
    }

    /**
     * A level passes when the delegate's mode compares less than or equal to it; with no delegate
     * nothing passes and the lambda never runs.
     */
    fun debugLazy(message: () -> String) {
        if (isLoggable(LogMode.DEBUG)) {
            delegate?.debug(message())
        }
    }

    fun infoLazy(message: () -> String) {
        if (isLoggable(LogMode.INFO)) {
            delegate?.info(message())
        }
    }

    override fun getLogMode(): LogMode {
        // Falls back to INFO when there is no delegate or it reports no mode.
        return delegate?.logMode ?: LogMode.INFO
    }

    fun warnLazy(message: () -> String) {
        if (isLoggable(LogMode.WARN)) {
            delegate?.warn(message())
        }
    }

    fun errorLazy(message: () -> String) {
        if (isLoggable(LogMode.ERROR)) {
            delegate?.error(message())
        }
    }

    /**
     * Writes the message and the stack trace as two separate error entries.
     */
    fun errorWithException(e: Throwable, message: () -> String) {
        if (isLoggable(LogMode.ERROR)) {
            delegate?.error(message())
            delegate?.error(e.stackTraceToString())
        }
    }

    // Trim messages based on level, following the delegate's log mode
    fun isLoggable(level: LogMode): Boolean = delegate?.logMode?.let { it <= level } ?: false
}
