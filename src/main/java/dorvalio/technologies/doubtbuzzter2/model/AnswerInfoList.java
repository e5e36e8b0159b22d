/*
 * Serializable record of one answer: question id, answer text and time taken, with Lombok
 * accessors, builder and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AnswerInfoList implements Serializable {
    private String questionId;
    private String answer;
    private long timeTaken;
}
