/*
 * Captures a scaled-down image of one Android view when constructed, then turns it into a hash on
 * demand. The constructor picks a scale and capture path by view type: background or view drawing
 * is recorded into a Picture, while TextureView and SurfaceView content is requested
 * asynchronously through PixelCopy into a pool bitmap. resolveName draws any recorded Picture onto
 * a bitmap, hashes it, clears the bitmap and returns it to the pool, dropping the Picture and
 * cached bitmap after each call.
 */
package app.replay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Picture
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.view.PixelCopy
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.bitmap.BitmapHasher
import kotlin.math.max
import kotlin.time.TimeSource

internal class ViewScreenshot(
    view: View,
    logger: DelegatingLogger,
    skipPixelCopy: Boolean,
    viewCache: PixelCopyManager,
) : BitmapRendering {
    var picture: Picture? = null
    var bitmapHash: String? = null
    val createdAt = System.currentTimeMillis()
    /**
     * Stays at 1000 unless a ViewGroup background is recorded.
     */
    var durationMs: Long = 1000L
    var captureType: CaptureType? = null
    val captureWidth: Int
    val captureHeight: Int
    /**
     * Used for hashing instead of a fresh pool bitmap; resolveName always releases it to the pool
     * and clears the field.
     */
    var cachedBitmap: Bitmap? = null

    init {
        val originalWidth = view.width
        val originalHeight = view.height

        val isContainer = view is ViewGroup

        val shouldScale = isContainer || view is ImageView || view is TextureView || view is SurfaceView
        // Example: a 1080x1920 ViewGroup at 0.25 gives a 270x480 capture, and a plain view at 0.5
        // gives 540x960.
        val scale = if (shouldScale) 0.25f else 0.5f

        captureWidth = (view.width * scale).toInt()
        captureHeight = (view.height * scale).toInt()
        // A view that rounds to zero in either dimension, such as one 3 pixels wide at 0.25, is
        // not captured and keeps a null captureType.
        if (captureWidth > 0 && captureHeight > 0) {
            if (isContainer) {
                captureType = CaptureType.VIEW_GROUP
                val background = view.background
                // Only the container's background is recorded, not its children; without a
                // background, picture stays null.
                if (background != null) {
                    val begin = TimeSource.Monotonic.markNow()
                    val viewGroupPicture = Picture()
                    val pictureCanvas = viewGroupPicture.beginRecording(captureWidth, captureHeight)
                    pictureCanvas.scale(scale, scale)
                    background.draw(pictureCanvas)
                    viewGroupPicture.endRecording()
                    picture = viewGroupPicture
                    // Microseconds, at least 1000 and at most the elapsed time (but not below 1 ms) in microseconds
                    val elapsedMs = begin.elapsedNow().inWholeMilliseconds
                    // Example: 0 ms elapsed gives 0, raised to 1000; 5 ms gives 5000.
                    durationMs =
                        (elapsedMs * 1000)
                            .coerceIn(1000L, max(elapsedMs, 1000L) * 1000)
                }
            } else {
                when {
                    view is TextureView -> {
                        captureType = CaptureType.TEXTURE_VIEW
                        // PixelCopy needs API 24 (N); when it is skipped or unavailable,
                        // captureType is set but no image is taken.
                        if (!skipPixelCopy && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (view.isAvailable) {
                                logger.delegate?.debug("TextureView is available, proceeding with screenshot")
                                val surface = Surface(view.surfaceTexture)
                                val bitmap = viewCache.obtainBitmap(captureWidth, captureHeight)

                                val listener =
                                    TextureViewCopyListener(surface, this, bitmap, logger, viewCache)

                                // The copy result is delivered on the pool's copy thread rather
                                // than the caller's thread.
                                val copyHandler = Handler(viewCache.copyThread.looper)

                                PixelCopy.request(surface, bitmap, listener, copyHandler)
                            } else {
                                logger.delegate?.warn("AndroidViewBitmapRendering: TextureView is not available, skipping screenshot")
                            }
                        }
                    }

                    view is SurfaceView -> {
                        captureType = CaptureType.SURFACE_VIEW
                        if (!skipPixelCopy && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val surface = view.holder.surface
                            if (!surface.isValid) {
                                logger.delegate?.warn("AndroidViewBitmapRendering: SurfaceView holder surface is not valid, skipping screenshot")
                            } else {
                                val bitmap = viewCache.obtainBitmap(captureWidth, captureHeight)

                                val listener = SurfaceCopyListener(this, bitmap, logger, viewCache)

                                val copyHandler = Handler(viewCache.copyThread.looper)

                                PixelCopy.request(surface, bitmap, listener, copyHandler)
                            }
                        }
                    }

                    else -> {
                        captureType = CaptureType.BASIC_VIEW
                        val viewCanvas = Picture()
                        // The Picture is sized to the full view while drawing is scaled, so
                        // content fills only its top-left scaled region.
                        val canvas: Canvas = viewCanvas.beginRecording(originalWidth, originalHeight)
                        // With skipPixelCopy the view draws through a RecordingCanvas wrapper, and
                        // the scale is applied to the wrapped canvas.
                        if (skipPixelCopy) {
                            val recordingCanvas = RecordingCanvas(canvas)
                            recordingCanvas.canvas.scale(scale, scale)
                            view.draw(recordingCanvas)
                        } else {
                            canvas.scale(scale, scale)
                            view.draw(canvas)
                        }
                        viewCanvas.endRecording()
                        picture = viewCanvas
                    }
                }
            }
        }
    }

    override fun resolveName(
        viewCache: PixelCopyManager,
        logger: DelegatingLogger,
    ): String? {
        try {
            // Renders only once: a stored hash, or nothing to draw, skips straight to cleanup and
            // returns the current hash.
            if (bitmapHash == null && (cachedBitmap != null || picture != null)) {
                logger.debug {
                    "MosaicView ${toString()} BEGINNING bitmap rendering, " +
                        "hash=$bitmapHash, " +
                        "type=$captureType"
                }
                val bitmap =
                    cachedBitmap ?: viewCache.obtainBitmap(captureWidth, captureHeight)

                val bitmapCanvas = Canvas(bitmap)

                // Draws recorded content over any cached pixels; with no picture, the cached
                // bitmap is hashed unchanged.
                picture?.draw(bitmapCanvas)
                bitmapHash = BitmapHasher.hash(bitmap)
                // Erasing every pixel to transparent before the bitmap returns to the pool keeps
                // this capture out of the next user's image.
                bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                cachedBitmap = bitmap
            }
        } catch (e: Throwable) {
            // Any failure is reported, and the method returns the hash as it stands, possibly
            // null.
            logger.reportError(e, ReflectionLookup.bitmapErrorMessage)
        } finally {
            // The bitmap goes back to the pool whether or not rendering succeeded
            cachedBitmap?.let { viewCache.bitmapPool.release(it) }
            cachedBitmap = null
            // Dropping the picture makes later calls skip rendering and just return the hash.
            picture = null
        }
        return bitmapHash
    }
}
