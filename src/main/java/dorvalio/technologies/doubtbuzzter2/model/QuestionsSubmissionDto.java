package dorvalio.technologies.doubtbuzzter2.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Null fields are omitted from JSON: timeTaken is left out unless the time ran out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QuestionsSubmissionDto {

    private String answer;
    private String currentLevelId;
    private String questionId;
    private Long timeTaken;
    private String userId;
}
