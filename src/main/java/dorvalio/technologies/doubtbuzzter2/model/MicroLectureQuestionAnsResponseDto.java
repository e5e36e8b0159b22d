/*
 * Carries the result of matching an answer to a micro-lecture question: whether it was found and
 * correct, the question's text and image, confirm options, and nullable playback positions. Lombok
 * supplies accessors, equals and hashCode.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MicroLectureQuestionAnsResponseDto implements Serializable {
    private String id;
    private boolean found;
    private boolean correctMatched;
    private String questionText;
    private String questionImage;
    private List<ConfirmOption> confirmOptionList;
    private Integer seekTo;
    private Integer trackerCompletionStartPos;
    private Integer trackerCompletionEndPos;
    private Integer fallbackPos;

    /**
     * Because this method is declared, Lombok does not generate its own toString; questionText and
     * questionImage are left out of this output.
     */
    @Override
    public String toString() {
        return "MicroLectureQuestionAnsResponseDto{" +
                "id='" + id + '\'' +
                ", found=" + found +
                ", seekTo=" + seekTo +
                ", trackerCompletionStartPos=" + trackerCompletionStartPos +
                ", trackerCompletionEndPos=" + trackerCompletionEndPos +
                ", fallbackPos=" + fallbackPos +
                ", correctMatched=" + correctMatched +
                ",confirmOptionList=" + confirmOptionList +
                "}";
    }
}
