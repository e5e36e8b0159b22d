/*
 * Holds one item's data as a mutable bean. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString over every field, so two items are equal only when all fields, nested
 * objects and maps included, are equal.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterLiveDto;

import java.util.Map;

import lombok.Data;

@Data
public class HalfYearlyItem {
    private HalfYearlyContentType contentType;
    private String title;
    private String subTitle;
    private String microLectureId;
    private String position;
    private String thumbnailUrl;
    private String subjectIconUrl;
    private String microLectureTitle;
    private String microLectureViewCount;
    private String chapterName;
    private String duration;
    private String subject;
    /**
     * A primitive boolean gets an isShowTaskCompleteIcon getter and defaults to false when never
     * set.
     */
    private boolean showTaskCompleteIcon;
    private HalfYearlyTaskStatus routineTaskStatus;
    private String chapterCode;
    private String subjectCode;
    private String content;
    private String contentId;
    private String routineId;
    /**
     * Wrapper types such as Long, Boolean and Double stay null until set, unlike the primitive
     * fields.
     */
    private Long videoProgress;
    private String chapterId;
    /**
     * Defaults to 0, so an unset count looks the same as zero questions.
     */
    private int numberOfQuestions;
    private String boardCode;
    private HalfYearlyIconType iconType;
    private NotesDto notesData;
    /**
     * Because this is a Boolean wrapper, Lombok names the accessors getIsCompleted and
     * setIsCompleted.
     */
    private Boolean isCompleted;
    private String viewCountText;
    private boolean newContent;
    private Double progress;
    private String microLectureViewCountStr;
    private String navigationType;
    private String className;
    /**
     * The generated setter keeps the given map reference, so later changes to that map show up
     * here and change equals and hashCode.
     */
    private Map<String, Object> activityParams;
    private String liveClassMeetingLink;
    private String liveClassDate;
    private LiveClassStatus liveClassStatus;
    private String recordedLectureUrl;
    private String liveClassDuration;
    private String liveClassSnackBarMessage;
    private boolean demoLecture;
    private String subjectId;
    private String subjectName;
    private String chapterType;
    private String chapterStatus;
    private ChapterLiveDto chapterLiveDto;
    private String chapterThumbnailUrl;
    private String teacherName;
    private boolean locked;
    private SubscriptionLockPopupDto subscriptionLockPopupDto;
    private Map<String, Object> liveNavigationBundle;
}
