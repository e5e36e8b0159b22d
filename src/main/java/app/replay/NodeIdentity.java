/*
 * Gson payload naming a node and its parent; a null parentId is left out under Gson's default
 * settings.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

public final class NodeIdentity {

    @SerializedName("id")
    private final int nodeId;

    @SerializedName("parentId")
    private final Integer parentNodeId;

    public NodeIdentity(int id, Integer parentId) {
        this.nodeId = id;
        this.parentNodeId = parentId;
    }
}
