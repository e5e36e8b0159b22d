/*
 * Collects signals from the detector's settings bus and stores each UiChange timestamp in the
 * detector's lastUiChangeTime, ignoring every other signal type; start suspends for as long as the
 * collection runs.
 */
package app.mibevik

import app.signal.UiChange
import kotlinx.coroutines.flow.collectLatest

/**
 * Starts the UI change signal collection for dead click detection.
 */
internal class UiCollectionStarter(
    private val detector: MibeVikDetector
) {
    suspend fun start() {
        detector.logger.debug("Starting UI change signal collection for dead click detection")

        // collectLatest cancels an unfinished block when a newer signal arrives; each block here
        // only assigns and logs.
        detector.settings.signals.collectLatest { signal ->
            when (signal) {
                is UiChange -> {
                    detector.lastUiChangeTime = signal.timestamp.time
                    detector.logger.debug("UI change detected at ${detector.lastUiChangeTime}")
                }
                else -> {
                    // Ignore other signal types
                }
            }
        }
    }
}
