/*
 * Wide DTO for one class card for today, combining lecture, chapter, notes, live class and lock
 * popup data with navigation given as a deeplink or as a class name plus parameter maps. Lombok's
 * all-args constructor lists every field in declaration order, so adding or moving a field changes
 * its signature. Because the class is Serializable, every object reachable from it must be
 * serializable too, including the values in the two Object maps.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterLiveDto;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TodayClassDto implements Serializable {
    private String type;
    private String title;
    private String subTitle;
    private String heading;
    private String btnText;
    private String icon;
    private String microLectureId;
    private String microLectureTitle;
    /**
     * These Integer and Boolean wrappers can be null, unlike the primitive flags and counts below,
     * which default to false or 0.
     */
    private Integer position;
    private String thumbnailUrl;
    private String subjectIconUrl;
    private String duration;
    private String videoDuration;
    private String viewCountText;
    private String microLectureViewCountStr;
    private Integer progress;
    /**
     * As a Boolean wrapper, this field gets Lombok accessors named getIsCompleted and
     * setIsCompleted.
     */
    private Boolean isCompleted;
    private boolean newContent;
    private boolean demoLecture;
    private boolean locked;
    private int numberOfQuestions;
    private String routineId;
    private String subjectName;
    private String chapterId;
    private String chapterCode;
    private String chapterName;
    private String chapterStatus;
    private String chapterThumbnailUrl;
    private String teacherName;
    private ChapterLiveDto chapterLiveDto;
    private NotesDto notesData;
    private String notesPdfUrl;
    private String deeplink;
    private String className;
    private Map<String, Object> activityParams;
    private String liveClassMeetingLink;
    private String liveClassDate;
    private String liveClassDuration;
    private LiveClassStatus liveClassStatus;
    private String liveClassSnackBarMessage;
    private String recordedLectureUrl;
    private SubscriptionLockPopupDto subscriptionLockPopupDto;
    private Map<String, Object> liveNavigationBundle;
}
