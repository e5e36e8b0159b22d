/*
 * Holds one action button of a bottom sheet as read from JSON. Gson matches each key by its
 * @SerializedName, and Lombok @Data supplies accessors, equals, hashCode and toString.
 * Serializable lets a content item that holds a list of these be serialized.
 */
package dorvalio.technologies.doubtbuzzter2.model.batch.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class BottomSheetActionButtonResponse implements Serializable {

    @SerializedName("buttonText")
    private String buttonText;
    @SerializedName("className")
    private String className;
    @SerializedName("activityParams")
    private String activityParams;
    @SerializedName("actionType")
    private String actionType;
    @SerializedName("dialogBannerImage")
    private String dialogBannerImage;
    /**
     * Boxed Long, so it stays null when the JSON omits the key instead of reading 0.
     */
    @SerializedName("dialogTimeout")
    private Long dialogTimeout;
    @SerializedName("dialogBannerText")
    private String dialogBannerText;
    @SerializedName("bgColorCode")
    private String bgColorCode;
    @SerializedName("textColorCode")
    private String textColorCode;

}
