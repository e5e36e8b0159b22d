/*
 * A mock-test leaderboard row: user name, rank, decimal points and a self flag.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LeaderboardMockTestModel implements Serializable {
    private String userName;
    private int rank;
    private double points;
    /**
     * Public, so it can be read directly as well as through isSelf().
     */
    public boolean self;
}
