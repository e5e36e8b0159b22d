/*
 * Carries one subject's progress figures; the all-field constructor takes subjectName, progress,
 * totalChapter, chapterCovered in that order.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class subjectProgressDtoList {
    private String subjectName;
    private int progress;
    private int totalChapter;
    private int chapterCovered;
}
