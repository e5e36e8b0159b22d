/*
 * Draws filled rectangles onto the canvas held by a shared DrawParams, and reads density, font
 * scale and size from the same object on every access, so changes to it take effect on the next
 * call. Only drawRect with a Fill style is supported: a Stroke style and the transform property
 * throw NotImplementedError. One Paint is created on the first fill and reused for every later
 * rectangle. The scope-wide alpha is multiplied into each rectangle's colour.
 */
package app.replay

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.DrawTransform
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

private class CanvasDrawScope(private val drawParams: DrawParams) : DrawScope {
    /**
     * Stays null until the first Fill drawRect, then holds the one Paint all fills share.
     */
    private var paint: Paint? = null

    override val density: Float get() = drawParams.density.density

    override val fontScale: Float
        get() = drawParams.density.fontScale

    override val drawContext: DrawContext = object : DrawContext {

        override var size: Size
            get() = this@CanvasDrawScope.drawParams.size
            set(value) {
                // Writes through to the shared DrawParams, so anyone holding that object sees the
                // new size.
                this@CanvasDrawScope.drawParams.size = value
            }

        override val canvas: Canvas get() = this@CanvasDrawScope.drawParams.canvas

        override val transform: DrawTransform
            get() = throw NotImplementedError()
    }

    override val size: Size get() = drawContext.size

    /**
     * Scope-wide opacity multiplied into every rectangle; the default 1 leaves colours unchanged.
     */
    var alpha = 1f

    override fun drawRect(
        color: Color,
        topLeft: Offset,
        size: Size,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) = drawParams.canvas.drawRect(
        left = topLeft.x,
        top = topLeft.y,
        right = topLeft.x + size.width,
        bottom = topLeft.y + size.height,
        paint = when (style) {
            // The fill paint is created once and reused
            Fill -> paint ?: Paint().also {
                it.style = PaintingStyle.Fill
                paint = it
                it.alpha = this@CanvasDrawScope.alpha
            }
            is Stroke -> throw NotImplementedError()
        }.apply {
            // Example: scope alpha 0.5 and call alpha 0.8 give 0.4, so an opaque colour is drawn
            // at alpha 0.4; a product of exactly 1 passes the colour through untouched.
            val combinedAlpha = this@CanvasDrawScope.alpha * alpha
            val newColor = if (combinedAlpha != 1f) color.copy(alpha = color.alpha * combinedAlpha) else color
            // Each property is written only when it differs, because the reused Paint keeps
            // whatever the previous rectangle left on it.
            if (this.color != newColor) this.color = newColor
            if (this.colorFilter != colorFilter) this.colorFilter = colorFilter
            if (this.blendMode != blendMode) this.blendMode = blendMode
            // Filter quality is forced to Low on every draw, whatever was set before.
            if (filterQuality != FilterQuality.Low) filterQuality = FilterQuality.Low
        }
    )
}
