/*
 * Mutable Serializable bean holding a chapter's strings, flags, title list and nested
 * ChapterLiveDto, with Lombok generating accessors, equals, hashCode, toString and both
 * constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterLiveDto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor takes fields in declaration order, so reordering or inserting
 * fields changes its parameters for every caller.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ChapterListInfoDto implements Serializable {
    private String chapterId;
    private String imageUrl;
    private String videoTitle;
    private String videoSubtitle;
    private String teacherIntroImage;
    private String selectedChapter;
    private String selectedSubject;
    private String selectedChapterCode;
    /**
     * Primitive booleans get isX getters, such as isLocked, and start false.
     */
    private boolean locked;
    private String teacherName;
    private String chapterInfoList;
    private List<String> chapterTitleList;
    private String chapterCompletion;
    private boolean completed;
    private String chapterType;
    private String chapterStatus;
    private String subject;
    private String lockMessage;
    private String notesUrl;
    private boolean customLecture;
    private boolean inProgress;
    private boolean unwatched;
    /**
     * Starts at 0 by default; nothing here bounds its range.
     */
    private int progress;
    private boolean board;
    private String type;
    private boolean newLecture;
    private String chapterCode;
    private ChapterLiveDto chapterLiveDto;
    private String subjectGroupName;
    private String subjectGroupId;
}
