/*
 * Holds one grade entry whose fields Gson fills from JSON keys named in the annotations, plus UI
 * selection state (selected, selectedPosition). Lombok generates accessors, equals/hashCode and
 * both constructors. The Parcel constructor and writeToParcel form one round trip, so their field
 * orders must stay identical.
 */
package dorvalio.technologies.doubtbuzzter2.model.batch.grade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GradeModel implements Parcelable, Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("code")
    public String code;

    @SerializedName("displayName")
    public String displayName;

    /**
     * The JSON key is spelled "neumericValue" and must match the payload exactly.
     */
    @SerializedName("neumericValue")
    public int neumericValue;

    @SerializedName("displayOrder")
    private Integer displayOrder;

    @SerializedName("name")
    private String name;

    @SerializedName("language")
    private String language;

    @SerializedName("examCode")
    private String examCode;

    @SerializedName("examId")
    private Integer examId;

    @SerializedName("gradeId")
    private Integer gradeId;

    @SerializedName("gradeCode")
    private String gradeCode;

    @SerializedName("academicYearId")
    private Integer academicYearId;

    @SerializedName("academicYearCode")
    private String academicYearCode;

    @SerializedName("triggerClassConfirmationPopup")
    private boolean triggerClassConfirmationPopup;

    /**
     * These two fields carry no SerializedName, so Gson uses the field names as JSON keys; both
     * are also written into the parcel.
     */
    public boolean selected;
    public int selectedPosition;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Nullable Integers come back as
     * 0, never null: an id of null is written as 0 and read as 0.
     */
    public GradeModel(Parcel in) {
        id = in.readInt();
        code=in.readString();
        displayName = in.readString();
        neumericValue = in.readInt();
        displayOrder = in.readInt();
        name = in.readString();
        language = in.readString();
        examCode=in.readString();
        examId=in.readInt();
        gradeId=in.readInt();
        gradeCode=in.readString();
        academicYearId = in.readInt();
        academicYearCode=in.readString();
        // Booleans travel as one byte, and any nonzero byte reads as true.
        selected = in.readByte() != 0;
        selectedPosition = in.readInt();
        triggerClassConfirmationPopup = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<GradeModel> CREATOR = new Creator<GradeModel>() {
        @Override
        public GradeModel createFromParcel(Parcel in) {
            return new GradeModel(in);
        }

        @Override
        public GradeModel[] newArray(int size) {
            return new GradeModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt takes a primitive, so unboxing a null Integer would throw NullPointerException;
        // 0 stands in, which makes null and 0 indistinguishable after a round trip.
        dest.writeInt(id != null ? id : 0);
        dest.writeString(code);
        dest.writeString(displayName);
        dest.writeInt(neumericValue);
        dest.writeInt(displayOrder != null ? displayOrder : 0);
        dest.writeString(name);
        dest.writeString(language);
        dest.writeString(examCode);
        dest.writeInt(examId != null ? examId : 0);
        dest.writeInt(gradeId != null ? gradeId : 0);
        dest.writeString(gradeCode);
        dest.writeInt(academicYearId != null ? academicYearId : 0);
        dest.writeString(academicYearCode);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(selectedPosition);
        // Written last, after selectedPosition, as the constructor reads it; moving any write
        // shifts every field read after it.
        dest.writeByte((byte) (triggerClassConfirmationPopup ? 1 : 0));
    }
}
