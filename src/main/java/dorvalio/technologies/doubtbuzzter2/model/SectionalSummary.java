/*
 * Gathers a sectional test summary: tabs, sections, average speeds and attempt analysis lists,
 * plus the user's score as a double against an integer total score.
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
public class SectionalSummary implements Serializable {
    private ArrayList<Tabs> tabs;
    private List<SectionModel> sectionList;
    private List<MockAverageSpeed> averageSpeeds;
    private List<AttemptAnalysisData> attemptList;
    private double userScore;
    private int totalScore;
}
