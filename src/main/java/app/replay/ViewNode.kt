package app.replay

import android.graphics.Matrix

internal data class ViewNode(
    override val viewId: Int, // id of the view node
    val viewClassName: String, // clazz name
    val resourceName: String? = null, // name of the view
    val visible: Boolean = false, // visible or not
    val tagName: String = "div", // tag name
    val x: Int, // x position in the viewport
    val y: Int, // y position in the viewport
    val opacity: Float = 0f,
    val width: Int, // viewWidth
    val height: Int, // view height
    val offsetX: Int = 0, // view clip X
    val offsetY: Int = 0, // view clip Y
    val transform: Matrix? = null, // view 3d matrix
    var parentId: Int? = null, // parent node Id
    val text: String? = null, // view text
    var index: Int? = null, // index of current node,
    var nextIndex: Int? = null,
    val childNodes: MutableList<ViewNode> = mutableListOf(),
    val clipsChildren: Boolean = false,
    val elevation: Float? = null,
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
    @Transient var sourceId: String? = null,
    // Transients are not serialized
    @Transient override val extras: TransientProps = TransientProps()
) : BaseNode<ViewNode>(
    viewId = viewId,
    type = NodeKind.ViewNode
) {
    /**
     * Sets the child's index to this node's nodeId. It also links the previous last child's
     * nextIndex to the child, forming a sibling chain.
     */
    fun addChild(viewNode: ViewNode) {
        viewNode.index = this.nodeId
        childNodes.lastOrNull()?.nextIndex = viewNode.nodeId
        childNodes.add(viewNode)
    }

    /**
     * Shallow copy: children are dropped, nextIndex is reset and extras is fresh. transform,
     * sourceId and parentId carry over.
     */
    fun copy() = ViewNode(
        viewId = viewId,
        viewClassName = viewClassName,
        resourceName = resourceName,
        visible = visible,
        tagName = tagName,
        x = x,
        y = y,
        opacity = opacity,
        width = width,
        height = height,
        offsetX = offsetX,
        offsetY = offsetY,
        transform = transform,
        parentId = parentId,
        text = text,
        index = index,
        childNodes = mutableListOf(),
        clipsChildren = clipsChildren,
        elevation = elevation,
        scaleX = scaleX,
        scaleY = scaleY,
        extras = TransientProps(),
        sourceId = sourceId
    )

    /**
     * Omits ids and children, so two different nodes can print the same.
     */
    override fun toString(): String {
        val p = "[$viewClassName $resourceName] [xy=$x,$y] [wh=${width}x${height}]"
        return p
    }
}
