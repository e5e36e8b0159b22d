/*
 * Describes a subject card: id and code, subtitle, icon and background image URLs, colours as
 * strings, chapter count, learning path id and priority; priority is an Integer, so it can be null
 * when absent.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SubjectModel implements Serializable {
    private String id;
    public String subjectName;
    private String subjectCode;
    private String subtitle;
    private String iconUrl;
    private String color;
    private String backgroundColor;
    private String backgroundImageUrl;
    private String subjectTitleColor;
    private String chapterCount;
    private String learningPathId;
    private Integer priority;
}
