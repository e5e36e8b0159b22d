/*
 * Lazily builds an error log message for a replay failure. Kinds 0 to 6 each name a failing step,
 * and any other kind reports snapshot processing. Kinds 4 and 6 show only the cause's message, not
 * the whole cause.
 */
package app.replay

import kotlin.jvm.functions.Function0

class ErrorMessage(val kind: Int, val cause: Throwable) : Function0<String> {
  override fun invoke(): String {
    return when (kind) {
      0 -> "Error clearing block: $cause"
      1 -> "Error serializing diagnostics: $cause"
      2 -> "Error uploading events to server: $cause"
      3 ->
        "Error registering activity lifecycle callbacks: $cause"
      4 -> "Error writing to file: " + cause.message
      5 ->
        "Connection Error: $cause"
      6 -> "Error writing data to file: " + cause.message
      else -> "Error processing snapshot: $cause"
    }
  }
}
