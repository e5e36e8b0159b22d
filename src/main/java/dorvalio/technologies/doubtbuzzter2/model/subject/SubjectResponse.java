/*
 * Holds one subject as mapped from JSON by Gson, with Lombok generating the accessors,
 * constructors, equals, hashCode and toString. The two hand-written getters replace Lombok's and
 * fall back to other fields when a value is missing. Subjects can nest through the child list.
 */
package dorvalio.technologies.doubtbuzzter2.model.subject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(exclude = {})
@ToString(exclude = {})
public class SubjectResponse implements Serializable {
    @SerializedName("id")
    public String id;
    // The JSON key "name" fills subjectName, while the key "subjectName" fills subjectTitle.
    @SerializedName("name")
    public String subjectName;
    @SerializedName("subjectName")
    public String subjectTitle;
    @SerializedName("code")
    private String subjectCode;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("colorCode")
    public String color;
    @SerializedName("displayOrder")
    private Integer displayOrder;
    @SerializedName("isMainSubject")
    private Boolean isMainSubject;
    @SerializedName("isOptional")
    private Boolean isOptional;
    @SerializedName("chapterCount")
    public String chapterCount;
    // Starts as true under the no-argument constructor, so it stays true when the JSON has no
    // selected key.
    @SerializedName("selected")
    private boolean selected = true;
    @SerializedName("backgroundImageUrl")
    private String backgroundImageUrl;
    private String title;
    private boolean toShowInConceptual, custom, personalised, onDemand, unwatched;
    private String backgroundColor;
    private String subtitle;
    private String learningPathId;
    private String miniVideoUrl;
    private String subjectTitleColor;
    private int pos;
    private boolean hasChildSubjects;


    // Falls back to title, then subjectTitle, when no name is set
    public String getSubjectName() {
        // isNotEmpty treats null and "" alike, so an empty name falls through to title.
        if (StringUtils.isNotEmpty(subjectName))
            return subjectName;
        return StringUtils.isNotEmpty(title) ? title : subjectTitle;
    }


    // Falls back to the raw subjectName field, not getSubjectName, so title and subjectTitle are
    // never consulted. For example, an empty code with the name "Physics" returns "Physics".
    public String getSubjectCode() {
        return StringUtils.isNotEmpty(subjectCode) ? subjectCode : subjectName;
    }

    // Nested subjects of the same type, which Lombok includes in equals, hashCode and toString.
    private List<SubjectResponse> childSubjects;
}
