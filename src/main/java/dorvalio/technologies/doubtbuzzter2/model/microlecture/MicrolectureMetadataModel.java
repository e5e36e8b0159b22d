/*
 * Carries millisecond timing thresholds and on/off switches for the like, dislike, comment and
 * feedback controls of micro-lectures.
 */
package dorvalio.technologies.doubtbuzzter2.model.microlecture;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MicrolectureMetadataModel {
    private long show_like_dislike_comment_min_time_ms;
    private long preview_buffer_threshold_ms;
    private boolean show_like_dislike_for_small_video;
    private boolean show_ml_like_dislike;
    private boolean show_ml_comment;
    private boolean show_video_like_dislike;
    private long show_feedback_on_back_min_time_ms;

    /**
     * Sets only the three leading values. The four later fields keep their defaults, zero or
     * false, until Lombok setters change them.
     */
    public MicrolectureMetadataModel(long show_like_dislike_comment_min_time_ms, long preview_buffer_threshold_ms,
            boolean show_like_dislike_for_small_video) {
        this.show_like_dislike_comment_min_time_ms = show_like_dislike_comment_min_time_ms;
        this.preview_buffer_threshold_ms = preview_buffer_threshold_ms;
        this.show_like_dislike_for_small_video = show_like_dislike_for_small_video;
    }
}
