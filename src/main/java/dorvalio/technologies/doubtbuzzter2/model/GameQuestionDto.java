/*
 * One game question: its id, text, image link, a type string and the answer options in qoptions,
 * in list order.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GameQuestionDto {
    private String questionId;
    private String questionText;
    private String questionImageUrl;
    private String questionType;
    private List<String> qoptions;
}
