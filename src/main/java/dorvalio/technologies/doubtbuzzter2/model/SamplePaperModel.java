/*
 * A sample paper entry with download link, status, progress, and lock and completion flags,
 * passable between Android components as a Parcelable; writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, since a Parcel stores no field names.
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
public class SamplePaperModel implements Parcelable {
    private String id;
    private String title;
    private String subject;
    private String notesType;
    private String downloadLink;
    private String status;
    private int progress;
    private boolean locked;
    private boolean downloadComplete;

    protected SamplePaperModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        subject = in.readString();
        notesType = in.readString();
        downloadLink = in.readString();
        status = in.readString();
        progress = in.readInt();
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        locked = in.readByte() != 0;
        downloadComplete = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subject);
        dest.writeString(notesType);
        dest.writeString(downloadLink);
        dest.writeString(status);
        dest.writeInt(progress);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (downloadComplete ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild instances from a Parcel, so the field must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<SamplePaperModel> CREATOR = new Parcelable.Creator<SamplePaperModel>() {
        @Override
        public SamplePaperModel createFromParcel(Parcel in) {
            return new SamplePaperModel(in);
        }

        @Override
        public SamplePaperModel[] newArray(int size) {
            return new SamplePaperModel[size];
        }
    };
}
