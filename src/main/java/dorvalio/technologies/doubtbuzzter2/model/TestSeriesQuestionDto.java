/*
 * One test question and the user's attempt at it: text and images, type as both a string and a
 * QuestionType, options as plain strings, images and OptionDto objects, answers and answer state,
 * explanation and video clip times, case study details, word limit, scores, timing and display
 * flags. Every non-transient field must be Serializable for the whole object to go through Java
 * serialization.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import android.net.Uri;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestSeriesQuestionDto implements Serializable {
    private String questionId;
    private String title;
    private int fragNumber;
    private String questionText;
    private String questionImage;
    private String questionType;
    private QuestionType questionTypeEnum;
    private String subtext;
    private String optionalTag;
    private String year;
    private String difficultyLevel;
    private InfoType infoType;
    public List<String> options;
    private List<String> imageOptions;
    private List<OptionDto> optionDtos;
    public String answer;
    public List<String> answers;
    private String userAnswer;
    private AnswerState answerState;
    private String explanation;
    private String explanationImage;
    private String videoUrl;
    private long videoStartingTime;
    private long videoEndingTime;
    private String comprehensiveQuesNo;
    private String comprehensiveCaseStudyText;
    private String comprehensiveCaseStudyImage;
    private String caseStudyGroup;
    private String wordLimit;
    private boolean wordLimitApplicable;
    private int score;
    private int negativeScore;
    private int userScore;
    private double precisionUserScore;
    private Long timeTaken;
    private boolean correct;
    private boolean marked;
    private boolean hideViewSolution;
    private boolean savType;
    private boolean typedAnswer;
    /**
     * transient keeps this list out of Java serialization, because android.net.Uri is not
     * Serializable; after deserialization the list is null.
     */
    public transient List<Uri> uriList;
}
