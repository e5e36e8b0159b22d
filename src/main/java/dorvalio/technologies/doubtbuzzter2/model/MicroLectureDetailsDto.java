/*
 * A chapter's details with the micro lectures inside it; the nested ChapterDetails holds the
 * title, subject, notes links and data, ncertSolutions, progress and a board flag.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MicroLectureDetailsDto implements Serializable {
    private ChapterDetails chapterDetails;
    private List<MicroLectureDto> microLectureDtos;

    /**
     * Static, so it can be built and serialized without an outer instance; it implements
     * Serializable itself for that.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ChapterDetails implements Serializable {
        private String title;
        private String subjectId;
        private String subjectName;
        private String notesUrl;
        private String notesType;
        private String ncertSolutions;
        private NotesDto notesData;
        private int progress;
        private boolean board;
    }
}
