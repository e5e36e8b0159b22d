/*
 * Describes one bottom-sheet content item parsed from JSON by Gson. It carries display text, a
 * thumbnail, a target class with its parameters, a batch code and an optional list of action
 * buttons. Lombok @Data generates its accessors and value methods.
 */
package dorvalio.technologies.doubtbuzzter2.model.batch.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class BottomSheetContentResponse implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("btnText")
    private String btnText;
    @SerializedName("className")
    private String className;
    @SerializedName("activityParams")
    private String activityParams;
    /**
     * Primitive flags like this one and showPopup read false when the key is absent and can never
     * be null.
     */
    @SerializedName("forLiveClass")
    private boolean forLiveClass;
    @SerializedName("batchCode")
    private String batchCode;
    @SerializedName("showPopup")
    private boolean showPopup;
    /**
     * Null, not empty, when the JSON has no buttons key.
     */
    @SerializedName("buttons")
    private List<BottomSheetActionButtonResponse> buttons;

}
