/*
 * Lombok data carrier for a micro-lecture video download request, with start and end times as
 * longs.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.Data;

@Data
public class SyncDownloadRequest {
    private String microLectureId;
    private String videoUrl;
    private String videoDuration;
    private String videoQuality;
    private long startTime;
    private long endTime;
}
