/*
 * Data class bundling a node name, width, height, density, layout direction, offset, a list of
 * nullable layout nodes and a content alpha.
 */
package app.replay

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal data class CompositionData(
    val nodeName: String,
    val width: Int,
    val height: Int,
    val density: Density,
    val layoutDirection: LayoutDirection,
    val offset: Offset,
    val nodes: ArrayList<LayoutNode?>,
    val contentAlpha: Float
)
