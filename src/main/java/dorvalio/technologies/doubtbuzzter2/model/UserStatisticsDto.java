/*
 * Game statistics: score, current level and game ids, a long startedOn, the level list and the
 * next unlock time as a string.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserStatisticsDto {
    private int score;
    private String currentLevelId;
    private String currentGameId;
    private long startedOn;
    private List<GameLevelDto> gameLevelDtoList;
    private String nextUnlockTime;
}
