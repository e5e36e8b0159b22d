/*
 * Immutable record linking a Compose LayoutNode to its ViewNode, an index and a position, exposed
 * as ApiErrorHandler's properties.
 */
package app.replay

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.LayoutNode

private class LayoutNodeInfo(
    override val layoutNode: LayoutNode,
    override val viewNode: ViewNode,
    override val index: Int,
    override val position: Offset
) : ApiErrorHandler
