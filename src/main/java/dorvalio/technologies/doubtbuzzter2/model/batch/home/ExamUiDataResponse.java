/*
 * Carries the exam identity and home-screen icon, header, footer and greeting values read from
 * JSON. Lombok adds an empty constructor and one taking every field in declared order.
 */
package dorvalio.technologies.doubtbuzzter2.model.batch.home;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExamUiDataResponse {

    @SerializedName("examId")
    private Integer examId;

    @SerializedName("examCode")
    private String examCode;

    @SerializedName("examName")
    private String examName;

    /**
     * From here on the JSON keys differ from the field names, so a field can be renamed without
     * breaking parsing, but changing an annotation breaks it.
     */
    @SerializedName("iconUrl")
    private String homeScreenTitleIcon;

    @SerializedName("backgroundImageUrl")
    private String homeScreenHeaderBackgroundImageUrl;

    @SerializedName("footerImageUrl")
    private String homeScreenFooterImageUrl;

    @SerializedName("greetingMessage")
    private String homeScreenTitleText;
}
