/*
 * Subject name, code and selected flag that can travel in an Android Parcel as well as through
 * Lombok accessors. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and the platform rebuilds instances through CREATOR.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ToDoSubjectSelectionModel implements Parcelable {
    private String subjectName;
    private String subjectCode;
    private boolean selected;

    /**
     * Reads the fields back in the exact order writeToParcel wrote them. The flag arrives as one
     * byte, and any nonzero value means true; for example, true is written as 1 and read back as
     * true.
     */
    protected ToDoSubjectSelectionModel(Parcel in) {
        subjectName = in.readString();
        subjectCode = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectName);
        dest.writeString(subjectCode);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field for unparceling. newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<ToDoSubjectSelectionModel> CREATOR = new Parcelable.Creator<ToDoSubjectSelectionModel>() {
        @Override
        public ToDoSubjectSelectionModel createFromParcel(Parcel in) {
            return new ToDoSubjectSelectionModel(in);
        }

        @Override
        public ToDoSubjectSelectionModel[] newArray(int size) {
            return new ToDoSubjectSelectionModel[size];
        }
    };
}
