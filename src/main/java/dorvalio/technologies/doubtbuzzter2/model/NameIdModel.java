/*
 * An id, name and board code with two flags, passed between Android components as a Parcelable;
 * the Parcel constructor and writeToParcel mirror each other field by field.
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
public class NameIdModel implements Parcelable {
    private String id;
    private String name;
    private String boardCode;
    private boolean selected;
    private boolean triggerClassConfirmationPopup;

    /**
     * Leaves boardCode null and both flags false.
     */
    public NameIdModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads in exactly the order writeToParcel writes, three strings and then two bytes; a new
     * field must go at the same place in both, or later values are read into the wrong fields.
     */
    protected NameIdModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        boardCode = in.readString();
        // A written 1 reads back as true and 0 as false.
        selected = in.readByte() != 0;
        triggerClassConfirmationPopup = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(boardCode);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (triggerClassConfirmationPopup ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<NameIdModel> CREATOR = new Parcelable.Creator<NameIdModel>() {
        @Override
        public NameIdModel createFromParcel(Parcel in) {
            return new NameIdModel(in);
        }

        @Override
        public NameIdModel[] newArray(int size) {
            return new NameIdModel[size];
        }
    };
}
