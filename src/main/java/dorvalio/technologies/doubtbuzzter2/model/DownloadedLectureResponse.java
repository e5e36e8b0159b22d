/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for these lecture fields.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.Data;

@Data
public class DownloadedLectureResponse {
    private String userId;
    /**
     * Primitive long and boolean fields default to 0 or false when unset.
     */
    private long startTime;
    private String microLectureId;
    private String videoUrl,videoDuration,videoQuality;
    private long endTime;
    private boolean locked,deleted;
    private String microLectureTitle;
    private String thumbnail;
}
