/*
 * Carries an average score, a message and leaderboard entries; @Data gives accessors but no
 * all-args constructor.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.Data;

@Data
public class RankListDto {
    private int averageScore;
    private String message;
    private List<LeaderboardMockTestModel> rankDtoList;
}
