/*
 * One user's submission for a competition game: game and user ids, time taken, when it was
 * attempted, and the AnswerInfoList entries, built through the builder.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CompetitionUserAnswer {
    private String gameId;
    private String userId;
    private long timeTaken;
    private long attemptedOn;
    private List<AnswerInfoList> answerInfoList;
}
