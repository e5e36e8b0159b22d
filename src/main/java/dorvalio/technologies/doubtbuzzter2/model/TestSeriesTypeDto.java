/*
 * One subject section of a test series: per-key limits, its questions, totals, allowed time, user
 * score and attempt flag. It is both Serializable and Parcelable, and the Parcel form writes a
 * size-prefixed limit map, then the question list as one Serializable, then the numbers, which the
 * constructor reads back in that exact order.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import android.os.Parcel;
import android.os.Parcelable;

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
public class TestSeriesTypeDto implements Serializable, Parcelable {
    private String subject;
    private Map<String, Integer> limit;
    private List<TestSeriesQuestionDto> testSeriesQuestionList;
    private int totalQuestion;
    private int totalScore;
    private long totalTimeToAttempt;
    private long userScore;
    private boolean attempted;

    protected TestSeriesTypeDto(Parcel in) {
        subject = in.readString();
        int limitSize = in.readInt();
        // -1 stands for a null map.
        if (limitSize >= 0) {
            limit = new HashMap<>();
            for (int i = 0; i < limitSize; i++) {
                String key = in.readString();
                // readValue returns the boxed Integer written by writeValue, null included, so the
                // map {"A": 3} round-trips as size 1, key "A", value 3.
                limit.put(key, (Integer) in.readValue(Integer.class.getClassLoader()));
            }
        }
        // The whole question list is read as one Serializable, so each TestSeriesQuestionDto goes
        // through Java serialization, and the cast is unchecked.
        testSeriesQuestionList = (List<TestSeriesQuestionDto>) in.readSerializable();
        totalQuestion = in.readInt();
        totalScore = in.readInt();
        totalTimeToAttempt = in.readLong();
        userScore = in.readLong();
        attempted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject);
        if (limit == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(limit.size());
            for (Map.Entry<String, Integer> entry : limit.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeValue(entry.getValue());
            }
        }
        // Copying into an ArrayList gives a Serializable list whatever List type the field holds;
        // a null list is written as null and reads back as null.
        dest.writeSerializable(testSeriesQuestionList == null ? null : new ArrayList<>(testSeriesQuestionList));
        dest.writeInt(totalQuestion);
        dest.writeInt(totalScore);
        dest.writeLong(totalTimeToAttempt);
        dest.writeLong(userScore);
        dest.writeByte((byte) (attempted ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<TestSeriesTypeDto> CREATOR = new Creator<TestSeriesTypeDto>() {
        @Override
        public TestSeriesTypeDto createFromParcel(Parcel in) {
            return new TestSeriesTypeDto(in);
        }

        @Override
        public TestSeriesTypeDto[] newArray(int size) {
            return new TestSeriesTypeDto[size];
        }
    };
}
