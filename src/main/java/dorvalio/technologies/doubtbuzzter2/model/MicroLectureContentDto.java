/*
 * Carries one item of a micro-lecture (a video, a question or a header row), with its chapter,
 * playback positions, question, answer and grading data, likes and language or quality variants.
 * Lombok generates the constructors and the accessors, equals, hashCode and toString. The two
 * hand-written getters replace the generated ones and supply default values, so callers that read
 * through them never see an empty word limit, and never see empty marks for long- or short-answer
 * items.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MicroLectureContentDto implements Serializable {
    private String chapterName;
    private String chapterId;
    private String id;
    private String title;

    public String langTitle;

    private String header_title;
    private String QuestionImage;
    private String questionId;
    private QuestionLevel questionLevel;
    private String code;
    private boolean header;
    private String microlectureThumbnail;
    private LectureContentType lectureContentType;
    private int defaultStartTime;
    private int videoCompletionStartPos;
    private int videoCompletionEndPos;
    private long completionValue=0;
    private boolean completed;

    private String contentUrl;
    private String videoUrl;

    //Questions
    private String question;
    private List<String> options;
    private List<String> answers;
    private String answer;
    private String answerEx;
    private int progress;
    private long resumePosition;
    private String answerVideo;
    private String answerImage;
    private String answerSolImage;
    private boolean encrypted;
    private boolean converted;
    private long videoCompletionPausePos;
    private boolean personalised;

    private List<LanguageAndVideoUrlDto> languageAndVideoUrlDtos;
    private String marksObtained;
    private String marks;
    private String userSolution;
    public String wordLimit;
    public boolean wordLimitApplicable;

    public List<VideoQualityDto> videoQualityDtos;

    private long likeCount;
    /**
     * Boxed so it can hold null as well as true or false.
     */
    private Boolean liked;
    private boolean isLikeDislikeVisible;

    public String optionType;

    /**
     * Returns "350" when wordLimit is null or "", otherwise the stored text unchanged.
     */
    public String getWordLimit(){
        if(StringUtils.isEmpty(wordLimit)){
            return "350";
        }
        return wordLimit;
    }

    /**
     * When marks is null or "", the default follows the content type's type string, compared
     * case-insensitively. For example, an empty marks on a LONG_ANSWERS item gives "5" and on a
     * SHORT_ANSWERS item gives "3". Any other type, or a null type, returns marks as stored, even
     * if it is null or empty.
     */
    public String getMarks() {
        if (StringUtils.isEmpty(marks) && lectureContentType != null && lectureContentType.getType()!=null
                && lectureContentType.getType().equalsIgnoreCase(LectureContentType.LONG_ANSWERS.getType())) {
            return "5";
        } else if (StringUtils.isEmpty(marks) && lectureContentType != null && lectureContentType.getType()!=null
                && lectureContentType.getType().equalsIgnoreCase(LectureContentType.SHORT_ANSWERS.getType())) {
            return "3";
        }
        return marks;
    }
}
