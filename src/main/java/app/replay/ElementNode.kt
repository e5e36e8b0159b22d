package app.replay

import com.google.gson.annotations.SerializedName

/**
 * Element node in the node tree.
 *
 * @property tagName The name of the HTML tag associated with the node.
 * @property attributes The attributes of the node.
 * @property childNodes The list of child nodes.
 */
// 2 is the element node type
class ElementNode(
    nodeId: Int,
    @SerializedName("tagName") private var tagName: String,
    @SerializedName("attributes") private var attributes: Map<String, Any?> = emptyMap(),
    @SerializedName("childNodes") private val childNodes: List<BaseNode>
) : BaseNode(nodeId, 2) {
    /**
     * These flags stay null unless set. With default Gson settings they are omitted from the
     * serialized node, whose type is 2.
     */
    @SerializedName("isSVG")
    private var isSVG: Boolean? = null

    @SerializedName("needBlock")
    private var needBlock: Boolean? = null

    @SerializedName("isCustom")
    private var isCustom: Boolean? = null

}
