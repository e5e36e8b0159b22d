/*
 * One leaderboard row: the user's name, a readable time taken and a decimal score.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LeaderBoardInfo {
    private String userName;
    private String readableTimeTaken;
    private double scoreObtained;
}
