/*
 * A chat prompt with its session and doubt ids, plus the mock question and its answer when the
 * doubt comes from a mock test.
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
public class ChatRequestDto {
    private String prompt;
    private String chatSessionId;
    private String doubtId;
    private boolean isMockTestDoubt;
    private String mockQuestion;
    private String mockQuestionAnswer;
}
