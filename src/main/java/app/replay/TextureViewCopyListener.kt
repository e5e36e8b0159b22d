/*
 * Completes a PixelCopy from a texture view's surface into a bitmap. The surface is released on
 * every result. On success the bitmap becomes the view's cached bitmap; on any other result it
 * goes back to the bitmap pool and the failure code is logged.
 */
package app.replay

import android.graphics.Bitmap
import android.view.PixelCopy
import android.view.Surface

class TextureViewCopyListener(
    val surface: Surface,
    val view: ViewScreenshot,
    val bitmap: Bitmap,
    val logger: DelegatingLogger,
    val viewCache: PixelCopyManager
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(result: Int) {
        surface.release()
        if (result == PixelCopy.SUCCESS) {
            view.cachedBitmap = bitmap
            logger.debug("AndroidViewBitmapRendering: Successfully copied texture view to bitmap $view")
        } else {
            viewCache.bitmapPool.value.addBitmap(bitmap)
            logger.error("AndroidViewBitmapRendering: Failed to copy texture view to bitmap: $result")
        }
    }
}
