/*
 * Lombok-generated data holder for a title, color string, integer percentage and subtitle.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class AttemptAnalysisData {
    String title;
    String color;
    int percentage;
    String subtitle;
}
