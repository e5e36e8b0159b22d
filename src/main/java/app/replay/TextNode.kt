/*
 * Text node of base type 3, serialized with its text and with isStyle set to true.
 */
package app.replay

import com.google.gson.annotations.SerializedName

// 3 is the text node type
class TextNode(textContent: String, nodeId: Int) : BaseNode(nodeId, 3) {

    @SerializedName("textContent")
    private var textContent: String = textContent

    @SerializedName("isStyle")
    private var isStyle: Boolean? = true
}
