/*
 * Abstract base for Gson-serialized nodes holding an id and a numeric type, which is written but
 * never read back here; DocumentNode passes type 0.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

public abstract class BaseNode {

    @SerializedName("id")
    private final int nodeId;

    @SerializedName("type")
    private final int nodeType;

    public BaseNode(int id, int type) {
        this.nodeId = id;
        this.nodeType = type;
    }

    public final int getNodeId() {
        return this.nodeId;
    }
}
