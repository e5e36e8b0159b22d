/*
 * A past competition game: its id and name, when it was played, the score, time taken, the
 * syllabus chapters, and instructions grouped as lists of lines.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CompetitionHistory implements Serializable {
    private String gameId;
    private String gameName;
    private String playedOn;
    private int score;
    private String timeTaken;
    private GameSyllabus gameSyllabus;
    private List<List<String>> instructions;
}
