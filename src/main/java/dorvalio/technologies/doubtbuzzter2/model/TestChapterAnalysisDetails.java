/*
 * Per-chapter counts of correct, wrong and total answers, plus a strength flag for the chapter.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestChapterAnalysisDetails {
    private String name;
    private int correct;
    private int wrong;
    private int total;
    private boolean strength;
}
