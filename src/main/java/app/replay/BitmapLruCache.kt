package app.replay

import android.graphics.Bitmap
import android.util.LruCache

/**
 * LRU cache with bitmap-specific eviction callbacks.
 */
private class BitmapLruCache(
    private val owner: BitmapPool,
    maxBytes: Int,
) : LruCache<Bitmap, Bitmap>(maxBytes) {

    /**
     * Sizes are in bytes, so maxBytes bounds total bitmap memory.
     */
    override fun sizeOf(key: Bitmap, value: Bitmap): Int = value.byteCount

    override fun entryRemoved(evicted: Boolean, key: Bitmap, oldValue: Bitmap, newValue: Bitmap?) {
        if (newValue != null) return // Replaced, not removed

        // Remove from the size-based reverse index
        val sizeKey = "${key.width}-${key.height}"
        // Key is "width-height", e.g. "100-50" for a 100×50 bitmap; a missing bucket is ignored.
        owner.bitmapsBySize[sizeKey]?.remove(key)
    }
}
