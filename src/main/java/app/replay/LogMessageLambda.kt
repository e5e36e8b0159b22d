/*
 * Builds a log message lazily from a numeric kind and a value. Kinds 0 to 2 produce identical
 * text, and any kind outside 0 to 5 reports a missing event storage file.
 */
package app.replay

private class LogMessageLambda(
    private val kind: Int,
    private val value: String,
) : () -> String {
    override fun invoke() =
        if (kind == 0) {
            "Unable to locate stored data for $value"
        } else if (kind == 1) {
            "Unable to locate stored data for $value"
        } else if (kind == 2) {
            "Unable to locate stored data for $value"
        } else if (kind == 3) {
            // Kind 3 returns the value as is, with no prefix.
            value
        } else if (kind == 4) {
            "RRMobileViewNode Hierarchy:\n$value"
        } else if (kind == 5) {
            "View Hierarchy:\n$value"
        }
    else "Event storage file not found: $value"
}
