/*
 * Describes one answer option: its text, whether it is selected, the correct answer, the user's
 * answer and its type; Serializable, as TestSeriesQuestionDto lists it.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OptionDto implements Serializable {
    private String optionText;
    private boolean selected;
    private String answer;
    private String userAnswer;
    private String optionType;
}
