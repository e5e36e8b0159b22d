/*
 * A custom chapter request: the chosen exam, subject, chapter and level, plus a free topic and
 * description, all kept as strings.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CustomChapterRequest {
    private String selectedExam;
    private String selectedSubject;
    private String selectedChapter;
    private String selectedLevel;
    private String topic;
    private String description;
}
