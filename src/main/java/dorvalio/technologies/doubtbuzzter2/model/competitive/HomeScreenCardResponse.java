/*
 * Holds one home-screen card read from JSON. Gson fills each annotated field from the key named in
 * its @SerializedName, and Lombok's @Data supplies the accessors, equals, hashCode and toString.
 * getFeatureTag reads a single entry out of activityParams.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import lombok.Data;

@Data
public class HomeScreenCardResponse {
    @SerializedName("id")
    private Long id;
    @SerializedName("title")
    private String title;
    @SerializedName("iconBackgroundColor")
    private String iconBackgroundColor;
    @SerializedName("iconMediaType")
    private String iconMediaType;
    @SerializedName("tag")
    private String tag;
    @SerializedName("tagBackgroundColor")
    private String tagBackgroundColor;
    @SerializedName("visibilityType")
    private String visibilityType;
    /**
     * The JSON key iconUrl lands in the field icon, so the generated accessors are getIcon and
     * setIcon.
     */
    @SerializedName("iconUrl")
    private String icon;
    @SerializedName("batchId")
    private Integer batchId;
    @SerializedName("batchCode")
    private String batchCode;
    @SerializedName("displayOrder")
    private Integer displayOrder;
    @SerializedName("className")
    private String className;
    @SerializedName("minVersionCode")
    private Integer minVersionCode;
    @SerializedName("activityParams")
    private Map<String, Object> activityParams;
    @SerializedName("navigationType")
    private String navigationType;
    @SerializedName("parameter")
    private Map<String, Object> parameter;
    /**
     * This field has no annotation, so Gson's default naming binds it to the key progress.
     */
    private Long progress;

    /**
     * Returns null when activityParams is absent, lacks FEATURE_TAG, or holds something other than
     * a String there. For example, a number that Gson parsed into the Object map arrives as a
     * Double and so yields null.
     */
    public String getFeatureTag() {
        if (activityParams == null) {
            return null;
        }
        Object tag = this.activityParams.get("FEATURE_TAG");
        return (tag instanceof String) ? (String) tag : null;
    }
}
