package dorvalio.technologies.doubtbuzzter2.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Null Strings are omitted from JSON, but timeTaken is primitive and always written, 0 if unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QuestionsSubmissionDto {

    private String answer;
    private String currentLevelId;
    private String questionId;
    private long timeTaken;
    private String userId;
}
