package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A competition game's questions as the server sends them (CompetitionActivity's join reply).
 * gameEndTime is read from the raw JSON by the reply handler.
 */
@Data
@NoArgsConstructor
public class CompetitionQuestion {
    private List<TestSeriesQuestionDto> testSeriesQuestionDtos;
    private long gameEndTime;
}
