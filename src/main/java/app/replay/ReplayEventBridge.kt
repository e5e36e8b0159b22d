/*
 * Receives replay events as JSON strings from web page script and parses them with Gson into
 * bridge events, which are passed to ParsedEvents.accept. Gson is built to write nulls. Parse
 * failures are logged and do not reach the page.
 */
package app.replay

import android.webkit.JavascriptInterface
import async.WorkScope
import bridge.JsBridgeEvent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import events.ParsedEvents

class ReplayEventBridge(host: ReplayHost, scope: WorkScope, val logger: DelegatingLogger) {
    val gson: Gson = GsonBuilder().serializeNulls().create()

    @JavascriptInterface
    fun record(eventString: String) {
        try {
            ParsedEvents.accept(gson.fromJson(eventString, JsBridgeEvent::class.java))
            // No recorder is reachable from here, so a parsed event always ends in this exception.
            throw NullPointerException()
        } catch (e: JsonSyntaxException) {
            logger.logError { "Failed to parse event: ${e.message}" }
        } catch (e: JsonParseException) {
            logger.logException(e) { "Failed to parse event: ${e.message ?: "Unknown error"}" }
        }
    }
}
