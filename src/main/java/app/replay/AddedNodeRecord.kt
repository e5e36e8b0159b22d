/*
 * Holds an added node with nullable parentId and nextId, serialized by Gson under those names.
 */
package app.replay

import com.google.gson.annotations.SerializedName

class AddedNodeRecord(
    @SerializedName("node") private val node: BaseNode,
    @SerializedName("parentId") private val parentId: Int?,
    @SerializedName("nextId") private val nextId: Int?
)
