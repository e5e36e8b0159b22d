/*
 * Builds a JSON syntax error log message only when invoked, picking the wording by messageKind: 0
 * for webview records, 1 for stored remote config, else remote config.
 */
package app.replay

import com.google.gson.JsonSyntaxException

private class ErrorMessageLambda(
    private val error: JsonSyntaxException,
    private val messageKind: Int,
) : Function0<String> {
    override fun invoke(): String = when (messageKind) {
        0 -> "[Webview] JSON syntax error in record: ${error.message}"
        1 -> "Error parsing remote config from storage: ${error.message}"
        else -> "Error parsing remote config: ${error.message}"
    }
}
