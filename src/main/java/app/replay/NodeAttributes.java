/*
 * Gson payload that attaches an attribute map, keyed by name, to the node with the given id.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class NodeAttributes {

    @SerializedName("id")
    private final int nodeId;

    @SerializedName("attributes")
    private final Map<String, Object> attributes;

    public NodeAttributes(int id, Map map) {
        this.nodeId = id;
        this.attributes = map;
    }
}
