/*
 * Supplies a ViewScreenshot per view, returning the cached one until dirty tracking and the kind
 * of event that produced it call for a new capture. A DirtyViewTracker per view tree is kept in
 * the screenshot detector's map and hooked in as a pre-draw listener either now or once the view
 * attaches. Masking comes from an explicit option or otherwise from the privacy config's mask
 * level. Bitmaps are taken from a pool keyed by size, and objects get stable ids by identity.
 */
package app.replay

import android.graphics.Bitmap
import android.os.HandlerThread
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.amplitude.android.sessionreplay.config.MaskLevel
import com.amplitude.android.sessionreplay.config.PrivacyConfig

internal class PixelCopyManager(
    var privacyConfig: PrivacyConfig,
    private val logger: DelegatingLogger
) {
    /**
     * Snapshots are cached by view id, up to 1000 entries.
     */
    private val cache = ViewCache(capacity = 1000)
    /**
     * The pool is only built on the first getPooledBitmap call.
     */
    private val poolLazy = lazy { BitmapPool() }
    private val screenshotDetector = ViewScreenshotDetector(0)
    private val backgroundThread = HandlerThread("PixelCopyThread").apply { start() }
    private val frameIds by lazy { HashMap<Int, Int>() }

    fun generateStableId(node: Any, onFrame: ((Int) -> Unit)?): Int =
        frameIds.getOrPut(System.identityHashCode(node)) {
            val id = generateNextId()
            onFrame?.invoke(id)
            id
        }

    fun getPixelCopySnapshot(viewId: Int, view: View, maskingOption: String?): ViewScreenshot {
        val existingSnapshot = cache.get(viewId) as? ViewScreenshot
        val clickDetector = screenshotDetector
        // Trackers are keyed by the view's ViewTreeObserver hash, so views in one tree share a
        // tracker.
        val targetHash = view.viewTreeObserver.hashCode()

        // Lazily initialize detector for this view tree
        var detector = clickDetector.detectors[targetHash]
        if (detector == null) {
            detector = DirtyViewTracker(view)
            // An attached view gets the pre-draw listener now; a detached one gets
            // ViewAttachListener to register it later.
            if (view.isAttachedToWindow) {
                view.viewTreeObserver.addOnPreDrawListener(detector)
            } else {
                view.addOnAttachStateChangeListener(ViewAttachListener(view, detector, 0))
            }
            if (view.isAttachedToWindow) {
                // The detach listener receives the tracker, the detector map and its key.
                view.addOnAttachStateChangeListener(
                    PreDrawDetachListener(
                        view,
                        detector,
                        clickDetector,
                        targetHash
                    )
                )
            } else {
                view.viewTreeObserver.removeOnPreDrawListener(detector)
                clickDetector.detectors.remove(targetHash)
            }
            clickDetector.detectors[targetHash] = detector
        }

        // remove returns true only if the view was marked dirty, and clears the mark so the next
        // call sees it clean.
        var shouldRecapture = detector.dirtyViewHashes.remove(view.hashCode())
        if (existingSnapshot != null) {
            val now = System.currentTimeMillis()
            // mouseDown recaptures only when dirty and older than its own duration; click keeps
            // the dirty result; scroll and dragStart recapture once older than 1000 ms, dirty or
            // not; other kinds never recapture. Example: a clean scroll snapshot 1200 ms old is
            // replaced.
            when (existingSnapshot.captureType) {
                EventKind.mouseDown -> {
                    shouldRecapture = shouldRecapture && now - existingSnapshot.createdAt > existingSnapshot.durationMs
                }

                EventKind.click -> Unit
                EventKind.scroll, EventKind.dragStart -> {
                    shouldRecapture = now - existingSnapshot.createdAt > 1000
                }

                else -> shouldRecapture = false
            }

            if (!shouldRecapture) {
                return existingSnapshot
            }
        }

        // Explicit "amp-unmask" or "amp-mask" overrides the level. Otherwise LIGHT masks flagged
        // views, MEDIUM adds EditText, CONSERVATIVE adds every TextView, and no level masks
        // nothing.
        val shouldMask = when (maskingOption) {
            "amp-unmask" -> false
            "amp-mask" -> true
            else -> when (privacyConfig.maskLevel) {
                MaskLevel.LIGHT -> view.isMasked()
                MaskLevel.MEDIUM -> view.isMasked() || view is EditText
                MaskLevel.CONSERVATIVE -> view.isMasked() || view is EditText || view is TextView
                null -> false
            }
        }

        // The new snapshot replaces any cached entry for this id.
        return ViewScreenshot(view, logger, shouldMask, this).also {
            cache.put(viewId, it)
        }
    }

    /**
     * Under the pool lock, takes any bitmap stored under key "width-height" (for example "100-50")
     * and removes it from the set; if none is free, a new ARGB_8888 bitmap of that size is
     * created.
     */
    fun getPooledBitmap(width: Int, height: Int) = poolLazy.value.let { pool ->
        synchronized(pool) {
            pool.bitmaps.getOrPut("$width-$height") { mutableSetOf() }.firstOrNull()
                ?.also { pool.bitmaps["$width-$height"]?.remove(it) }
                ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
    }
}
