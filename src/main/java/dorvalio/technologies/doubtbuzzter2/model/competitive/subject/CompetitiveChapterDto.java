/*
 * Serializable chapter card with ids, title, icon url, a priority string, a topic count and an
 * optional trend badge held in the nested ChapterTrend.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive.subject;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CompetitiveChapterDto implements Serializable {
    private String chapterId;
    private String chapterCode;
    private String title;
    private String chapterIconUrl;
    private String chapterPriority;
    private int noOfTopics;
    private ChapterTrend chapterTrend;

    /**
     * Trend text with background and text color strings. It is Serializable so that a non-null
     * chapterTrend does not break serializing the outer object.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ChapterTrend implements Serializable {
        private String chapterTrendText;
        private String bgColor;
        private String textColor;
    }
}
