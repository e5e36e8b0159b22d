/*
 * A leaderboard row with a name, whole-number points, a rank and a time-taken string.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LeaderboardModel {
    private String name;
    private int point;
    private int rank;
    private String timeTaken;
}
