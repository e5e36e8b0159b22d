/*
 * Serializable live info for a chapter: chapter id, live url, status message and an
 * upcoming-status ChapterPopUpDto, which is itself Serializable.
 */
package dorvalio.technologies.doubtbuzzter2.model.chapter.live;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ChapterLiveDto implements Serializable {
    private String chapterId;
    private String liveUrl;
    private String statusMessage;
    private ChapterPopUpDto upcomingStatusPopUp;
}
