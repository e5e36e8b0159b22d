/*
 * Score summary with a message, a double precision score, an int total, and rank and user count
 * held as strings.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserScore {
    private String message;
    private double precisionUserScore;
    private int totalScore;
    private String userRank;
    private String totalUser;
}
