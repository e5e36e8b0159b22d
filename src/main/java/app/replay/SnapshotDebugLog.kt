package app.replay

/**
 * Debug log messages about snapshot timing; [kind] 2 instead passes [elapsed]
 * on to the object held in [value].
 */
private class SnapshotDebugLog(
    private val value: Any,
    private val elapsed: Long,
    private val kind: Int,
) : () -> Any {
    /**
     * kind decides the cast: 0 needs a KeyCounter, 1 a Result, any other a c0.M_2; a mismatch
     * throws ClassCastException.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            val counter = value as KeyCounter
            "===== ${counter.key} - 0ms - ${elapsed}ms - 0ms - ${counter.count} snapshots"
        }
        // Prints null for a successful Result, since only a failure carries an exception.
        1 -> "snapshot ${(value as Result<*>).exceptionOrNull()?.message} @ $elapsed ms"
        else -> {
            val target = (value as c0.M_2).f.a().X()!!
            target.j(elapsed)
            Unit
        }
    }
}
