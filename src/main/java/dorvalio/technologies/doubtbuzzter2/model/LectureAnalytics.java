/*
 * Carries per-lecture usage figures as a Lombok bean: counts of videos watched and doubts asked,
 * with total hours kept as text.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LectureAnalytics {
    private int videoWatched;
    private String totalHours;
    private int doubtAsked;
}
