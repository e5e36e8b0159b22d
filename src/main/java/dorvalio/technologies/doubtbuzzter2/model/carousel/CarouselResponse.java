/*
 * Carries one carousel entry as parsed by Gson: identity and code, target screen and visibility, a
 * url, an optional batch, display order, and a navigation target of class name, navigation type
 * and parameters.
 */
package dorvalio.technologies.doubtbuzzter2.model.carousel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * Represents a single carousel item
 */
@Data
public class CarouselResponse implements Serializable {

    /**
     * Boxed Long and Integer fields stay null when the JSON omits them, rather than defaulting to
     * zero.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("code")
    private String code;

    @SerializedName("screenType")
    private String screenType;

    @SerializedName("visibilityType")
    private String visibilityType;

    @SerializedName("url")
    private String url;

    @SerializedName("batchId")
    private Integer batchId;

    @SerializedName("batchCode")
    private String batchCode;

    @SerializedName("displayOrder")
    private Integer displayOrder;

    @SerializedName("className")
    private String className;

    /**
     * Values are typed Object, so Gson applies its default mapping, for example JSON numbers
     * arrive as Double.
     */
    @SerializedName("activityParams")
    private Map<String, Object> activityParams;

    @SerializedName("navigationType")
    private String navigationType;

}
