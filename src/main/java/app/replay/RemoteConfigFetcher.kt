/*
 * Fetches remote configuration and, when a result arrives, marks the source as remote and applies
 * it, passing onSuccess along; exceptions are logged rather than thrown.
 */
package app.replay

import android.content.Context
import com.amplitude.android.sessionreplay.config.ConfigManager

suspend fun ConfigManager.fetchRemoteConfig(ctx: Context, apiKey: String, onSuccess: (Any?, Any?) -> Unit) {

    try {
        val remoteConfig = this.remoteConfigServer.fetch(
            this.apiKey,
            ctx.packageName,
            apiKey,
            this.storage
        )

        if (remoteConfig != null) {
            val logger = this.sessionReplayLogger
            logger.infoLazy(ConfigLogs.remoteConfigLoaded);
            this.configSource = "remote"
            this.updateConfigWithRemoteConfig(remoteConfig, onSuccess)
        } else {
            this.sessionReplayLogger.warnLazy(DeferredLog(this, 26))
            // Returning early means logConfig runs only after a successful apply or a caught
            // exception.
            return
        }
    } catch (e: Exception) {
        val logger = this.sessionReplayLogger
        logger.errorWithException(e, ConfigErrorMessage(e, 1));
    }

    this.logConfig()
}
