/*
 * Holds one test-series entry's id, name and icon URL, and a test count kept as display text
 * rather than as a number.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive.test_series;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CompetitiveTestSeriesDto implements Serializable {
    private String id;
    private String name;
    private String iconUrl;
    private String testCountStr;
}
