/*
 * Stores the remote configs as a serialized string and then their timestamp under a separate key,
 * logging only after both store calls return.
 */
package app.config

import app.work.lifecycle.MapSerializer
import keys.RemoteKey

suspend fun ListenerProxy.storeRemoteConfigs(configs: Map<*, *>, timestamp: Long) {
    storage.store(
        RemoteKey.REMOTE_CONFIG,
        MapSerializer.serialize(configs).toString()
    )

    storage.store(
        RemoteKey.REMOTE_CONFIG_TIMESTAMP,
        timestamp.toString()
    )
    logger.debug("Successfully stored remote configs to storage")
}
