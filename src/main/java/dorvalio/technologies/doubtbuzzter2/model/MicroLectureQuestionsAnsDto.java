/*
 * Describes one question inside a micro-lecture: its text, the start and end positions it spans,
 * and where playback should seek and which intent applies after a correct or wrong answer. Lombok
 * generates accessors, equals, hashCode, and both constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor takes the nine fields in declaration order; several Integer and
 * String parameters sit next to each other, so reordering fields silently swaps values at call
 * sites.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MicroLectureQuestionsAnsDto implements Serializable{
    private String id;
    private String question;

    private Integer startPosition;
    private Integer endPosition;

    private Integer correctAnswerSeekTo;
    private Integer wrongAnswerSeekTo;
    private String correctAnswerIntentId;
    private String wrongAnswerIntentId;

    private Integer pos;

    /**
     * Lombok skips its own toString because this one is declared; this version prints every field,
     * with strings quoted.
     */
    @Override
    public String toString() {
        return "MicroLectureQuestionsAnsDto{" +
                "id='" + id + '\'' +
                ", question='" + question + '\'' +
                ", startPosition=" + startPosition +
                ", endPosition=" + endPosition +
                ", correctAnswerSeekTo=" + correctAnswerSeekTo +
                ", wrongAnswerSeekTo=" + wrongAnswerSeekTo +
                ", correctAnswerIntentId='" + correctAnswerIntentId + '\'' +
                ", wrongAnswerIntentId='" + wrongAnswerIntentId + '\'' +
                ", pos=" + pos +
                '}';
    }
}
