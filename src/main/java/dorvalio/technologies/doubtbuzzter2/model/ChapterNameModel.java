/*
 * Describes one chapter entry: ids, names and codes, image and notes links, a lock message, type
 * and status strings, optional live details from ChapterLiveDto, and five flags.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterLiveDto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ChapterNameModel implements Serializable {
    /**
     * Instances made with the builder keep every unset string null and every unset flag false,
     * since no field has a builder default.
     */
    private String id;
    private String chapter;
    private String name;
    private String imageUrl;
    private String teacherIntroImage;
    private String lockMessage;
    private String notesUrl;
    private String type;
    private String chapterCode;
    private String chapterType;
    private String chapterStatus;
    private ChapterLiveDto chapterLiveDto;
    private boolean locked;
    private boolean completed;
    private boolean board;
    private boolean unwatched;
    private boolean newLecture;
}
