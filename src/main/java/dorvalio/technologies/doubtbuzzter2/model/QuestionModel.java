/*
 * Pairs a question with its status; the fields are public yet also get generated accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class QuestionModel {
    public String question;
    public String status;

}
