/*
 * Holds one stream record that Gson maps from JSON through the @SerializedName keys; selected and
 * selectedPosition carry no such annotation. Instances travel between Android components as a
 * Parcelable: writeToParcel writes the fields and the Parcel constructor reads them back, and
 * CREATOR rebuilds objects through that constructor. Lombok generates the accessors, equals,
 * hashCode, toString and an all-fields constructor.
 */
package dorvalio.technologies.doubtbuzzter2.model.batch.stream;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class StreamModel implements Parcelable,Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("code")
    public String code;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("shortName")
    public String shortName;

    @SerializedName("subjectsIncluded")
    public String subjectsIncluded;

    @SerializedName("displayOrder")
    public int displayOrder;

    public boolean selected;

    public int selectedPosition;

    public StreamModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value.
     */
    public StreamModel(Parcel in) {
        id = in.readInt();
        code = in.readString();
        displayName = in.readString();
        shortName = in.readString();
        subjectsIncluded = in.readString();
        displayOrder = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        selected = in.readByte() != 0;
        selectedPosition = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(displayName);
        dest.writeString(shortName);
        dest.writeString(subjectsIncluded);
        dest.writeInt(displayOrder);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(selectedPosition);
    }

    public static final Creator<StreamModel> CREATOR = new Creator<StreamModel>() {
        @Override
        public StreamModel createFromParcel(Parcel in) {
            return new StreamModel(in);
        }

        @Override
        public StreamModel[] newArray(int size) {
            return new StreamModel[size];
        }
    };
}
