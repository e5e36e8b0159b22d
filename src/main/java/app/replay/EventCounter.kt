package app.replay

import app.logging.LogMode

internal object EventCounter {
    var logger: DelegatingLogger? = null
    var pendingCount = 0
    var uploadCount = 0
    var uploadRatio = 0f
    val eventCounts = mutableMapOf<String, KeyCounter>()

    /** Counts [node] and all its descendants per key, only when debug logging is on. */
    fun countEvents(node: MobileNode) {
        // Nothing is counted, descendants included, when logger is null or debug logging is off.
        if (logger?.isLoggable(LogMode.DEBUG) == true) {
            val key = node.viewClassName
            if (key in eventCounts) {
                eventCounts[key]!!.count++
            } else {
                // A new key starts at KeyCounter's own initial count rather than being incremented
                // here.
                eventCounts[key] = KeyCounter(key)
            }
            for (child in node.childNodes) {
                countEvents(child)
            }
        }
    }
}
