/*
 * Serializable pair of a tab list and a list of ChapterSummaryDetail rows, the same shape as
 * UserTopicSummary.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserChapterSummary implements Serializable {
    private ArrayList<Tabs> tabs;
    private ArrayList<ChapterSummaryDetail> list;
}
