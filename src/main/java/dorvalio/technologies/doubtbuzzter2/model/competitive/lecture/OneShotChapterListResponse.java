/*
 * Serializable chapter list response: subject names and ids, a banner, lock and warning popup
 * configs, and chapter rows as nested ChapterItem objects. Java serialization of the whole
 * response needs each referenced type to be serializable; ChapterItem, BannerDto and
 * ChapterLiveDto are.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive.lecture;

import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterLiveDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.banner.BannerDto;
import dorvalio.technologies.doubtbuzzter2.model.dialog.PopUpOptionsDto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OneShotChapterListResponse implements Serializable {
    private List<NameAndIdDto> subjects;
    private BannerDto banner;
    private SubscriptionLockPopupDto lockConfig;
    private PopUpOptionsDto warningPopUp;
    private List<ChapterItem> chapters;

    /**
     * Static nested, so it can be created without an outer instance. It implements Serializable
     * because the outer response holds a list of them.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ChapterItem implements Serializable {
        private String chapterId;
        private String chapterCode;
        private String videoTitle;
        private String imageUrl;
        private String teacherName;
        private String teacherIntroImage;
        private String lockMessage;
        private String notesUrl;
        private String type;
        private String chapterType;
        private String chapterStatus;
        private ChapterLiveDto chapterLiveDto;
        /**
         * A Boolean wrapper, so it can be null and Lombok names its accessors getIsLocked and
         * setIsLocked; the primitive flags below default to false.
         */
        private Boolean isLocked;
        private boolean newLecture;
        private boolean completed;
        private boolean board;
    }
}
