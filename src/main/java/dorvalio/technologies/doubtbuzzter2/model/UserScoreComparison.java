/*
 * Serializable chart data: tabs, a list of ScoreComparisonValue series, and x-axis labels kept as
 * strings in xasisRange.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserScoreComparison implements Serializable {
    private ArrayList<Tabs> tabs;
    private List<ScoreComparisonValue> series;
    private List<String> xasisRange;
}
