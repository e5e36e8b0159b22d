/*
 * Pairs a title with its list of test series cards.
 */
package dorvalio.technologies.doubtbuzzter2.model.batch.test_series;

import java.util.List;

import lombok.Data;

@Data
public class TestSeriesCardResponse {
    private String title;
    private List<TestSeriesCard> testSeries;
}
