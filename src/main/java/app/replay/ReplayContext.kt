package app.replay

import android.content.Context
import app.bridge.BridgeHost
import app.logging.Logger2
import app.network.NetworkTracker

/**
 * Holds the [context] and [logger] for the replay feature, plus two components that
 * start out `null` and are assigned later.
 */
internal class ReplayContext(
    val context: Context,
    val logger: Logger2,
) {
    /**
     * Both stay null until assigned after construction, so every reader must handle null.
     */
    var transport: BridgeHost? = null

    var tracker: NetworkTracker? = null
}
