/*
 * One micro lecture: code and title, a lock message, download and PDF state, likes, video details
 * and preview, questions, and progress and view flags.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MicroLectureDto implements Serializable {
    private String id;
    private String code;
    private String title;
    private String lockMessage;
    private String downloadStatus;
    /**
     * These progress counts are plain ints, so they start at 0 under the no-argument constructor.
     */
    private int downloadProgress;
    private String pdfUrl;
    private String pdfStatus;
    private int pdfProgress;
    private int pdfPageCount;
    private long likeCount;
    /**
     * Boxed, so null stands apart from true and false, unlike likeCount, which starts at 0.
     */
    private Boolean liked;
    private VideoDetails videoDetails;
    private VideoPreview videoPreview;
    private List<Questions> questions;
    private boolean locked;
    private boolean completed;
    private boolean videoCompleted;
    private boolean highlightText;
    private boolean microLectureSelected;
    private boolean pdfViewed;
    private boolean pdfDownloadComplete;
}
