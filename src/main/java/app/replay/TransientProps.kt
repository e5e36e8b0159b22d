/*
 * Holds an optional bitmap rendering that serializers skip as transient; equals and hashCode
 * depend only on that rendering.
 */
package app.replay

internal class TransientProps(@Transient var bitmapRendering: BitmapRendering? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransientProps) return false

        if (bitmapRendering != other.bitmapRendering) return false

        return true
    }

    override fun hashCode(): Int {
        // A null rendering hashes to 0.
        var result = bitmapRendering?.hashCode() ?: 0
        result = 31 * result
        return result
    }

    override fun toString(): String {
        return "TransientProps(bitmapRendering=$bitmapRendering, duration=0)"
    }

}
