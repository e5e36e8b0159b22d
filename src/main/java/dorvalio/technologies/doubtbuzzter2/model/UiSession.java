/*
 * Holds one live class session for display, with a live link that falls back to the attached
 * chapter's link. Lombok's @Data generates the remaining accessors and equality.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterLiveDto;

import java.util.Map;

import lombok.Data;

@Data
public class UiSession {

    public Map<String, Object> getLiveNavigationBundle() {
        return liveNavigationBundle;
    }

    private String id;
    private String sessionDate;

    private String title;
    private String subject;
    private String subjectColor;
    private String startTime;
    private String endTime;

    private String duration;

    private LiveClassStatus status;

    private String thumbnailUrl;
    private String teacherInfoImageUrl;
    private String teacherName;
    private String streamUrl;
    private ChapterLiveDto chapterLiveDto;
    private Map<String, Object> liveNavigationBundle;
    private boolean locked;
    private String liveUrl;

    /**
     * Only the display fields are set here; id, sessionDate, start and end times and the chapter
     * data stay null until their setters run.
     */
    public UiSession(String title, String subject, String subjectColor, String duration, String status, boolean locked, String url, String liveUrl) {
        this.title = title;
        this.subject = subject;
        this.subjectColor = subjectColor;
        this.duration = duration;
        // The status text must exactly match an enum constant name, since valueOf throws for any
        // other text and for null.
        this.status = LiveClassStatus.valueOf(status);
        this.locked = locked;
        this.streamUrl = url;
        this.liveUrl = liveUrl;
    }

    // Falls back to the chapter's live URL, then to an empty string
    public String getLiveUrl() {
        // Any non-null value wins, including an empty string, so the chapter link is consulted
        // only when none was set.
        if (liveUrl != null) {
            return liveUrl;
        }
        return chapterLiveDto != null ? chapterLiveDto.getLiveUrl() : "";
    }
}
