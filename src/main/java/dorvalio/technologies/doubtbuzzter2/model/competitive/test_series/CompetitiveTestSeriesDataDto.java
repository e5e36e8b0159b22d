/*
 * Groups a title with a list of test-series entries into one serializable value, with Lombok
 * accessors, equality and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive.test_series;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CompetitiveTestSeriesDataDto implements Serializable {
    private String title;
    private List<CompetitiveTestSeriesDto> testList;
}
