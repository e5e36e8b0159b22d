/*
 * Root node of a serialized tree: node type 0, its children under childNodes, and compatMode set
 * to BackCompat on construction.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DocumentNode extends BaseNode {

    @SerializedName("childNodes")
    private final List<BaseNode> childList;

    @SerializedName("compatMode")
    private String compatMode;

    public DocumentNode(int id, List list) {
        super(id, 0);
        this.childList = list;
        this.compatMode = "BackCompat";
    }
}
