/*
 * One user's answer to a question: ids, title and question text, type and level enums, options and
 * answer strings, marks as strings, a correct flag and time taken as a long. Besides Lombok
 * accessors it offers a builder, and builder fields left unset stay null, false or 0.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel;
import dorvalio.technologies.doubtbuzzter2.enums.QuestionType2;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserMicrolectureAnswer {
    private String questionId;
    private String microlectureId;
    private String chapterId;
    private String title;
    private String question;
    private QuestionType2 questionType;
    private QuestionLevel questionLevel;
    private String options;
    private String userAnswer;
    private String correctAnswer;
    private String wrongAnswer;
    private String explanation;
    private String obtainedMarks;
    private String totalMarks;
    private boolean correct;
    private long timeTaken;
}
