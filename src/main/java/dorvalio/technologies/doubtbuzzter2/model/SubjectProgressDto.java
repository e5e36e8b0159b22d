/*
 * Per-subject progress: the subject name, an int progress value, and chapters covered out of the
 * total chapter count.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SubjectProgressDto implements Serializable {
    private String subjectName;
    private int progress;
    private int chapterCovered;
    private int totalChapter;
}
