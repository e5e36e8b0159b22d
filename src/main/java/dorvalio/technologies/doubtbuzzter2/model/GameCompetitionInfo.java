/*
 * One game competition: its id, prize, terms, participant count, start and end times, whether the
 * user took part, the syllabus and instruction groups.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GameCompetitionInfo {
    private String gameId;
    private String prize;
    private String termsAndCondition;
    private int noOfParticipant;
    private long gameStartTime;
    private long gameEndTime;
    private boolean participated;
    private GameSyllabus syllabus;
    private List<List<String>> instructions;
}
