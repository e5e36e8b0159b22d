/*
 * Lazily builds an error log message: kinds 0 and 1 name config storage and remote failures, and
 * any other kind names a draw error.
 */
package app.replay

import kotlin.jvm.functions.Function0

class ConfigErrorMessage(val cause: Exception, val kind: Int) : Function0<String> {
    override fun invoke(): String {
        return when (kind) {
            0 -> "Error updating config from storage: $cause"
            1 -> "Error updating config from remote: $cause"
            else -> "Compose draw error: ${cause.message}"
        }
    }
}
