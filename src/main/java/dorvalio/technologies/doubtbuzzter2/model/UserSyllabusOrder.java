/*
 * Chapter name with selected and enabled flags that crosses Android component boundaries as a
 * Parcel. The constructor that reads a Parcel must mirror writeToParcel field for field, and
 * Lombok supplies the accessors and constructors.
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
public class UserSyllabusOrder implements Parcelable {
    private String chapterName;
    private boolean selected;
    private boolean enabled;

    protected UserSyllabusOrder(Parcel in) {
        chapterName = in.readString();
        // Each flag takes one byte and is read back in written order, selected before enabled. For
        // example, selected true and enabled false are written as 1 then 0 and read back as true
        // and false.
        selected = in.readByte() != 0;
        enabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapterName);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserSyllabusOrder> CREATOR = new Parcelable.Creator<UserSyllabusOrder>() {
        @Override
        public UserSyllabusOrder createFromParcel(Parcel in) {
            return new UserSyllabusOrder(in);
        }

        @Override
        public UserSyllabusOrder[] newArray(int size) {
            return new UserSyllabusOrder[size];
        }
    };
}
