/*
 * Holds marks, total marks, explanation and analysis, all as strings, for a submitted short or
 * long answer.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ShortLongAnswerSubmitResponse implements Serializable {
    private String marks;
    private String totalMarks;
    private String explanation;
    private String analysis;
}
