/*
 * Holds one question item as an Android Parcelable: its text, options, answer material, video
 * positions, and the user's attempt state. Lombok generates the accessors, equals/hashCode and
 * both constructors, but it skips any getter written here. The hand-written getters for question,
 * options and answers drop "NaN" placeholder values, and the getter for answer trims whitespace.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types, and CREATOR joins the two.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import util.CollectionUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Data
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class FactoryShipQnADto implements Parcelable {
    private String code;
    private String  questionId;
    private String microLectureCode;
    private String videoThumbnail;
    private String questionLevel;
    private String type;
    private String question;
    private String imageQuestion;
    private String optionType;
    private List<String> options;
    private String answer;
    private String answerSolImage;
    private String answerEx;
    private String answerImage;
    private String videoUrl;
    private String answerVideo;
    private long defaultStartTime;
    private long videoCompletionStartPos, videoCompletionEndPos;
    private int pos;
    private String wordLimit;
    private String marks;
    private String language;
    private String title;
    private boolean completed;
    private List<String> answers;
    private String userAnswer;
    private boolean userAnswerCorrect;
    private boolean reattempt;
    private boolean review;
    private boolean hideViewSolution;
    private String marksObtained, userSolution;
    private String analysis;
    private boolean savType;
    private boolean clearAttempt;
    public boolean wordLimitApplicable;
    private String year;

    public String getQuestion() {
        // Only an exact, case-sensitive "NaN" becomes "". A null question is still returned as
        // null.
        if ("NaN".equals(question)) return "";
        return question;
    }

    public List<String> getOptions() {
        // If the list has entries, it is copied without entries equal to "NaN" in any case, and
        // the field is then replaced by that copy. For example, ["A","nan","B"] becomes ["A","B"].
        // If every entry is "NaN", an empty list is stored. Otherwise the list is returned as it
        // is.
        if (!CollectionUtils.isNullOrEmpty(options)) {
            List<String> list = new ArrayList<>();
            for(String s: options) {
                if (!"NaN".equalsIgnoreCase(s)) {
                    list.add(s);
                }
            }
            options = list;
        }
        return options;
    }

    @Override
    public String toString() {
        // Prints only a subset of the fields. It reads question directly, so a "NaN" value shows
        // here even though getQuestion would hide it.
        return "FactoryShipQnADto{" +
                "code='" + code + '\'' +
                ", marksObtained='" + marksObtained + '\'' +
                ", marks='" + marks + '\'' +
                ", questionId='" + questionId + '\'' +
                ", microLectureCode='" + microLectureCode + '\'' +
                ", videoThumbnail='" + videoThumbnail + '\'' +
                ", questionLevel='" + questionLevel + '\'' +
                ", type='" + type + '\'' +
                ", wordLimit='" + wordLimit + '\'' +
                ", wordLimitApplicable='" + wordLimitApplicable + '\'' +
                ", question='" + question + '\'' +
                '}';
    }

    public String getAnswer() {
        // Trims a copy on each call and leaves the field untouched, so " B " is returned as "B".
        // This differs from getOptions and getAnswers, which overwrite their fields.
        if(answer!=null){
            return answer.trim();
        }else{
            return null;
        }
    }

    public List<String> getAnswers() {
        // Same filtering as getOptions: entries equal to "NaN" in any case are removed, and the
        // field is overwritten with the filtered copy.
        if (!CollectionUtils.isNullOrEmpty(answers)) {
            List<String> list = new ArrayList<>();
            for(String s: answers) {
                if (!"NaN".equalsIgnoreCase(s)) {
                    list.add(s);
                }
            }
            answers = list;
        }
        return answers;
    }

    /**
     * Reads the fields in exactly the sequence writeToParcel writes them, which is not the
     * declaration order: userAnswer comes before answers, and clearAttempt before analysis. Any
     * added, removed or reordered field must change both methods together, or every later value
     * will be misread.
     */
    public FactoryShipQnADto(Parcel in) {
        code = in.readString();
        questionId = in.readString();
        microLectureCode = in.readString();
        videoThumbnail = in.readString();
        questionLevel = in.readString();
        type = in.readString();
        question = in.readString();
        imageQuestion = in.readString();
        optionType = in.readString();
        // Returns null if a null list was written, so options can still be null after a round
        // trip.
        options = in.createStringArrayList();
        answer = in.readString();
        answerSolImage = in.readString();
        answerEx = in.readString();
        answerImage = in.readString();
        videoUrl = in.readString();
        answerVideo = in.readString();
        defaultStartTime = in.readLong();
        videoCompletionStartPos = in.readLong();
        videoCompletionEndPos = in.readLong();
        pos = in.readInt();
        wordLimit = in.readString();
        marks = in.readString();
        language = in.readString();
        title = in.readString();
        // Each boolean travels as a single byte, and any nonzero byte reads back as true.
        completed = in.readByte() != 0;
        userAnswer = in.readString();
        userAnswerCorrect = in.readByte() != 0;
        answers = in.createStringArrayList();
        marksObtained = in.readString();
        userSolution = in.readString();
        reattempt = in.readByte() != 0;
        review = in.readByte() != 0;
        clearAttempt = in.readByte() != 0;
        analysis = in.readString();
        savType = in.readByte() != 0;
        wordLimitApplicable = in.readByte() != 0;
        year = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. newArray
     * supplies typed arrays for parcelled collections.
     */
    public static final Creator<FactoryShipQnADto> CREATOR = new Creator<FactoryShipQnADto>() {
        @Override
        public FactoryShipQnADto createFromParcel(Parcel in) {
            return new FactoryShipQnADto(in);
        }

        @Override
        public FactoryShipQnADto[] newArray(int size) {
            return new FactoryShipQnADto[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(questionId);
        dest.writeString(microLectureCode);
        dest.writeString(videoThumbnail);
        dest.writeString(questionLevel);
        dest.writeString(type);
        dest.writeString(question);
        dest.writeString(imageQuestion);
        dest.writeString(optionType);
        dest.writeStringList(options);
        dest.writeString(answer);
        dest.writeString(answerSolImage);
        dest.writeString(answerEx);
        dest.writeString(answerImage);
        dest.writeString(videoUrl);
        dest.writeString(answerVideo);
        dest.writeLong(defaultStartTime);
        dest.writeLong(videoCompletionStartPos);
        dest.writeLong(videoCompletionEndPos);
        dest.writeInt(pos);
        dest.writeString(wordLimit);
        dest.writeString(marks);
        dest.writeString(language);
        dest.writeString(title);
        // Booleans are written as 1 or 0 bytes, matching the `!= 0` checks on the reading side.
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeString(userAnswer);
        dest.writeByte((byte) (userAnswerCorrect ? 1 : 0));
        dest.writeStringList(answers);
        dest.writeString(marksObtained);
        dest.writeString(userSolution);
        dest.writeByte((byte) (reattempt ? 1 : 0));
        dest.writeByte((byte) (review ? 1 : 0));
        dest.writeByte((byte) (clearAttempt ? 1 : 0));
        dest.writeString(analysis);
        dest.writeByte((byte) (savType ? 1 : 0));
        dest.writeByte((byte) (wordLimitApplicable ? 1 : 0));
        dest.writeString(year);
    }
}
