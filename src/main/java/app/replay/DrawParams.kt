/*
 * Holds the mutable density, layout direction, canvas and size that CanvasDrawScope reads on each
 * draw; only code in this module can reassign them. Equality and hashing cover all four fields.
 * The three lateinit fields must be assigned before toString, hashCode or equals is called, or
 * Kotlin throws UninitializedPropertyAccessException.
 */
package app.replay

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class DrawParams internal constructor() {
    lateinit var density: Density
        internal set
    lateinit var layoutDirection: LayoutDirection
        internal set
    lateinit var canvas: Canvas
        internal set
    /**
     * The only field usable before assignment; it starts at Size.Zero.
     */
    var size: Size = Size.Zero
        internal set

    override fun toString(): String {
        return "DrawParams(" +
            "density=$density, " +
            "layoutDirection=$layoutDirection, " +
            "canvas=$canvas, " +
            "size=$size)"
    }

    /**
     * Combines the fields with 31 in the same order equals compares them, so equal instances hash
     * alike; the hash changes whenever a field is reassigned.
     */
    override fun hashCode(): Int {
        var final = density.hashCode()
        final = final * 31 + layoutDirection.hashCode()
        final = final * 31 + canvas.hashCode()
        final = final * 31 + size.hashCode()
        return final
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DrawParams) {
            return false
        }
        if (density != other.density) {
            return false
        }
        if (layoutDirection != other.layoutDirection) {
            return false
        }
        if (canvas != other.canvas) {
            return false
        }
        return size == other.size
    }
}
