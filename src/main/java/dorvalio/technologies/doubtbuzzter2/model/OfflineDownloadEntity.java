/*
 * Records one offline download: user, micro-lecture, URL and quality, with start time and duration
 * as longs; Lombok's builder lets callers set any subset of fields.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OfflineDownloadEntity {
    private String userId;
    private String microLectureId;
    private String url;
    private String quality;
    private long startTime;
    private long duration;
}
