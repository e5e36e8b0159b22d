/*
 * Holds one test-series set's details, scores, timing and dialog text, and lets it move between
 * Android components as a Parcelable and to JSON through Jackson, which leaves out null fields.
 * Lombok generates the getters, setters, equals, hashCode, a no-argument constructor and an
 * all-field constructor. The hand-written writeToParcel and the Parcel constructor form a pair: a
 * Parcel stores no field names, so both must handle the same fields in the same order with
 * matching types. CREATOR rebuilds an instance by calling the Parcel constructor.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TestSeriesSetDto implements Parcelable, Serializable {

    private String id;

    private String syllabusInfo;

    private String testSeriesId;

    private boolean expanded;

    private String testSeriesName;

    private long totalScore;

    private long totalTimeToAttempt;

    private long userTimeTaken;

    private long userTimeTakenMillis;

    private boolean filterApplied;

    private String info;

    private long userScore;

    private double precisionUserScore;

    private boolean attempted;

    private List<TestSeriesTypeDto> testSeriesTypes;

    private List<List<String>> instructions;

    private String lockMessage;

    private boolean filterApplicable;

    private boolean board;

    private boolean evaluationInProgress;

    private int progress;

    private int totalQuestions;

    private boolean lock;

    private String totalTestGiven;

    private int averageScore;

    private int numberQuestionsAttemptedByUser;

    private boolean newTest;

    private boolean premium;

    private String iconUrl;

    private boolean singleAttempt;

    private String testDate;

    private String testStartTime;

    private String testEndTime;

    /**
     * A boxed Integer so it can be null; the Parcel code stores null as -1, so a real value of -1
     * comes back as null after a round trip.
     */
    private Integer allowEntryWithinMinutes;

    private boolean timeRestrictedEntry;

    private Map<String, String> waitingDialogContent;

    private Map<String, String> testExpiredDialogContent;

    private boolean adaptiveTestSeries;

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly;
        // adding, removing or reordering a field on one side only shifts every later read onto the
        // wrong bytes.
        dest.writeString(id);
        dest.writeString(syllabusInfo);
        dest.writeString(testSeriesId);
        // Booleans travel as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeString(testSeriesName);
        dest.writeLong(totalScore);
        dest.writeLong(totalTimeToAttempt);
        dest.writeLong(userTimeTaken);
        dest.writeLong(userTimeTakenMillis);
        dest.writeByte((byte) (filterApplied ? 1 : 0));
        dest.writeString(info);
        dest.writeLong(userScore);
        dest.writeDouble(precisionUserScore);
        dest.writeByte((byte) (attempted ? 1 : 0));
        // Each element is flattened through TestSeriesTypeDto's own writeToParcel and rebuilt with
        // its CREATOR; a null list is marked so createTypedArrayList returns null.
        dest.writeTypedList(testSeriesTypes);

        // Handling List<List<String>>
        if (instructions != null) {
            // The outer size comes first, then each inner list; for [["a","b"],["c"]] this writes
            // 2, then the list a,b, then the list c.
            dest.writeInt(instructions.size());
            for (List<String> innerList : instructions) {
                dest.writeStringList(innerList);
            }
        } else {
            // Null and empty outer lists both write 0, so both come back as null when read.
            dest.writeInt(0);
        }

        dest.writeString(lockMessage);
        dest.writeByte((byte) (filterApplicable ? 1 : 0));
        dest.writeByte((byte) (board ? 1 : 0));
        dest.writeByte((byte) (evaluationInProgress ? 1 : 0));
        dest.writeInt(progress);
        dest.writeInt(totalQuestions);
        dest.writeByte((byte) (lock ? 1 : 0));
        dest.writeString(totalTestGiven);
        dest.writeInt(averageScore);
        dest.writeInt(numberQuestionsAttemptedByUser);
        dest.writeByte((byte) (newTest ? 1 : 0));
        dest.writeByte((byte) (premium ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeByte((byte) (singleAttempt ? 1 : 0)); // Write singleAttempt boolean
        dest.writeString(testDate);
        dest.writeString(testStartTime);
        dest.writeString(testEndTime);
        // Since the primitive writeInt cannot carry null, -1 stands for a missing value.
        dest.writeInt(allowEntryWithinMinutes != null ? allowEntryWithinMinutes : -1);
        dest.writeByte((byte) (timeRestrictedEntry ? 1 : 0));
        // Each map is written as an entry count followed by key and value pairs; a null map writes
        // a count of 0.
        dest.writeInt(waitingDialogContent != null ? waitingDialogContent.size() : 0);
        if (waitingDialogContent != null) {
            for (Map.Entry<String, String> entry : waitingDialogContent.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeInt(testExpiredDialogContent != null ? testExpiredDialogContent.size() : 0);
        if (testExpiredDialogContent != null) {
            for (Map.Entry<String, String> entry : testExpiredDialogContent.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeByte((byte) (adaptiveTestSeries ? 1 : 0)); // Write adaptiveTestSeries boolean
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel the class.
     */
    public static final Parcelable.Creator<TestSeriesSetDto> CREATOR = new Creator<TestSeriesSetDto>() {
        @Override
        public TestSeriesSetDto createFromParcel(Parcel in) {
            return new TestSeriesSetDto(in);
        }

        @Override
        public TestSeriesSetDto[] newArray(int size) {
            return new TestSeriesSetDto[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them.
     */
    public TestSeriesSetDto(Parcel in) {
        id = in.readString();
        syllabusInfo = in.readString();
        testSeriesId = in.readString();
        expanded = in.readByte() != 0;
        testSeriesName = in.readString();
        totalScore = in.readLong();
        totalTimeToAttempt = in.readLong();
        userTimeTaken = in.readLong();
        userTimeTakenMillis = in.readLong();
        filterApplied = in.readByte() != 0;
        info = in.readString();
        userScore = in.readLong();
        precisionUserScore = in.readDouble();
        attempted = in.readByte() != 0;
        testSeriesTypes = in.createTypedArrayList(TestSeriesTypeDto.CREATOR);

        int innerSize = in.readInt();
        // A count of 0 sets instructions to null rather than an empty list, matching how the write
        // side treats null.
        if (innerSize > 0) {
            instructions = new ArrayList<>(innerSize);
            for (int i = 0; i < innerSize; i++) {
                List<String> innerList = in.createStringArrayList();
                instructions.add(innerList);
            }
        } else {
            instructions = null;
        }

        lockMessage = in.readString();
        filterApplicable = in.readByte() != 0;
        board = in.readByte() != 0;
        evaluationInProgress = in.readByte() != 0;
        progress = in.readInt();
        totalQuestions = in.readInt();
        lock = in.readByte() != 0;
        totalTestGiven = in.readString();
        averageScore = in.readInt();
        numberQuestionsAttemptedByUser = in.readInt();
        newTest = in.readByte() != 0;
        premium = in.readByte() != 0;

        iconUrl = in.readString();
        singleAttempt = in.readByte() != 0; // Read singleAttempt boolean
        testDate = in.readString();
        testStartTime = in.readString();
        testEndTime = in.readString();
        int minutes = in.readInt();
        // Turns the -1 written for null back into null.
        allowEntryWithinMinutes = minutes != -1 ? minutes : null;
        timeRestrictedEntry = in.readByte() != 0;

        // Read the waitingDialogContent
        waitingDialogContent = new HashMap<>();
        int waitingDialogContentSize = in.readInt();
        for (int i = 0; i < waitingDialogContentSize; i++) {
            String key = in.readString();
            String value = in.readString();
            waitingDialogContent.put(key, value);
        }

        // Read the testExpiredDialogContent
        testExpiredDialogContent = new HashMap<>();
        int testExpiredDialogContentSize = in.readInt();
        for (int i = 0; i < testExpiredDialogContentSize; i++) {
            String key = in.readString();
            String value = in.readString();
            testExpiredDialogContent.put(key, value);
        }
        // This is the final field in both methods; a new field must be added at the same position
        // on both sides.
        adaptiveTestSeries = in.readByte() != 0;
    }

    /**
     * Replaces the toString Lombok would generate and prints only identity, attempt state and
     * timing fields, leaving out scores, lists and maps.
     */
    @Override
    public String toString() {
        return "TestSeriesSetDto{" +
                "id='" + id + '\'' +
                ", testSeriesId='" + testSeriesId + '\'' +
                ", expanded=" + expanded +
                ", isAttempted='" + attempted + '\'' +
                ", testSeriesName='" + testSeriesName + '\'' +
                ", testDate='" + testDate + '\'' +
                ", testStartTime='" + testStartTime + '\'' +
                ", testEndTime='" + testEndTime + '\'' +
                ", allowEntryWithinMinutes=" + allowEntryWithinMinutes +
                ", timeRestrictedEntry=" + timeRestrictedEntry +
                '}';
    }
}
