/*
 * Builds one of four snapshot messages on demand for the logger's lazy calls. Kinds 0 to 2 report
 * event size, completion time and latency; any other kind reports a skip. The 500 in that text is
 * fixed and does not come from value.
 */
package app.replay

internal class SnapshotLog(
    private val kind: Int,
    private val value: Long
) : () -> String {

    override fun invoke(): String {
        return when (kind) {
            0 -> "Adding event. size=$value"
            1 -> "snapshot complete ($value ms)"
            2 -> "Processing latency: $value ms"
            else -> "Skipping snapshot processing since processing latency ($value) > (500)"
        }
    }
}
