/*
 * Gson target for a video record, renaming two JSON keys onto differently named fields.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class VideoResponse {
    private Integer id;
    private String code;
    /**
     * The JSON key "url" fills videoUrl, and the key "thumbnailUrl" fills imageUrl below.
     */
    @SerializedName("url")
    private String videoUrl;
    @SerializedName("thumbnailUrl")
    private String imageUrl;
    private String orientation;
    private String context;
    private String type;
    private Integer displayOrder;
    private Boolean isActive;
}
