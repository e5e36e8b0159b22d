/*
 * One daily routine entry with text, start and end times, a color hex string, chapter and lecture
 * ids, a navigation target and completion flags, passable between Android components as a Parcel.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 * Inserting, removing or reordering a field on only one side shifts every later read onto the
 * wrong data. Lombok adds the accessors and the no-args and all-args constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserDailyRoutineDto implements Parcelable {
    private String title;
    private String subtitle;
    private String startTime;
    private String endTime;
    private String subjectColorHex;
    private String chapterId;
    private String chapterTitle;
    private String microLectureId;
    private String deeplink;
    private String className;
    private Map<String, Object> activityParams;
    private ToDoContentType toDoContentType;
    private Boolean board;
    private Boolean customChapter;
    private Boolean completed;
    private Boolean taskCompleted;

    protected UserDailyRoutineDto(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        subjectColorHex = in.readString();
        chapterId = in.readString();
        chapterTitle = in.readString();
        microLectureId = in.readString();
        deeplink = in.readString();
        className = in.readString();
        // Reads the map that writeMap wrote, resolving values with this class's loader; the
        // entries come back in a HashMap.
        activityParams = in.readHashMap(getClass().getClassLoader());
        String toDoContentTypeName = in.readString();
        toDoContentType = toDoContentTypeName == null ? null : ToDoContentType.valueOf(toDoContentTypeName);
        // Pairing readValue with writeValue keeps null distinct from false for these Boolean
        // wrappers, which a single byte could not do.
        board = (Boolean) in.readValue(Boolean.class.getClassLoader());
        customChapter = (Boolean) in.readValue(Boolean.class.getClassLoader());
        completed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        taskCompleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(subjectColorHex);
        dest.writeString(chapterId);
        dest.writeString(chapterTitle);
        dest.writeString(microLectureId);
        dest.writeString(deeplink);
        dest.writeString(className);
        // writeMap writes each value with Parcel's generic value writer, so activityParams values
        // must be types a Parcel supports or writing fails at runtime.
        dest.writeMap(activityParams);
        dest.writeString(toDoContentType == null ? null : toDoContentType.name());
        dest.writeValue(board);
        dest.writeValue(customChapter);
        dest.writeValue(completed);
        dest.writeValue(taskCompleted);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserDailyRoutineDto> CREATOR = new Parcelable.Creator<UserDailyRoutineDto>() {
        @Override
        public UserDailyRoutineDto createFromParcel(Parcel in) {
            return new UserDailyRoutineDto(in);
        }

        @Override
        public UserDailyRoutineDto[] newArray(int size) {
            return new UserDailyRoutineDto[size];
        }
    };
}
