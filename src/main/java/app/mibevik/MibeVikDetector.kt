package app.mibevik

import Ce.P0
import app.analytics2.ProviderLambda
import app.logging.Logger2
import app.ui.View
import java.util.concurrent.ConcurrentHashMap

/**
 * Dead Click Detector.
 *
 * Monitors UI change signals using the signal bus.
 */
class MibeVikDetector(
    internal val settings: SignalBus,
    internal val logger: Logger2,
    sensitivity: Float,
    private val clock: ProviderLambda,
) {
    /**
     * Keyed by view, so each view holds at most one pending session.
     */
    private val pendingSessions = ConcurrentHashMap<View, MibeVikSession>()
    private val completedSessions = ConcurrentHashMap<View, MibeVikSession>()

    // Threshold calculation: the sensitivity scaled by 50.
    @Suppress("MagicNumber")
    private val thresholdMillis = (sensitivity * 50f)

    private var job: P0? = null
    /**
     * Stays 0 until the first UiChange arrives; UiCollectionStarter writes it.
     */
    internal var lastUiChangeTime = 0L
}
