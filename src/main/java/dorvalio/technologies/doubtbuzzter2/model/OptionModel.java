/*
 * Holds an option with its submit text and type, plus correct and selected option values as ints,
 * which stay 0 when the builder leaves them unset.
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
public class OptionModel {
    private String option;
    private String submit;
    public int correctOption;
    public int selectedOption;
    private String optionType;
}
