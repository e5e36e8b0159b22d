/*
 * Carries one notes entry (its subject and chapter, file details and download progress) between
 * Android components as a Parcelable. writeToParcel flattens the fields in a fixed sequence, and
 * CREATOR rebuilds an instance through the Parcel constructor, which must read that same sequence
 * back. Lombok @Data supplies the accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class ToppersNotesModel implements Parcelable {
    private String id;
    private String subjectId, subjectName,chapterTitle,notesBy,notesUrl;
    private boolean locked;
    private int pageCount;
    private long fileSize;
    private String fileType;
    private String notesType;
    private int progress;
    private String status;
    private boolean isDownloadComplete;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so id comes last even though it
     * is declared first. Reordering either side alone shifts every later value into the wrong
     * field. A boolean reads as true for any nonzero byte.
     */
    public ToppersNotesModel(Parcel in) {
        subjectId = in.readString();
        subjectName = in.readString();
        chapterTitle = in.readString();
        notesBy = in.readString();
        notesUrl = in.readString();
        locked = in.readByte() != 0;
        pageCount = in.readInt();
        fileSize = in.readLong();
        fileType = in.readString();
        progress = in.readInt();
        isDownloadComplete = in.readByte() != 0;
        status = in.readString();
        notesType = in.readString();
        id = in.readString();
    }

    /**
     * Android calls this to unmarshal single instances and arrays of this type from a Parcel.
     */
    public static final Creator<ToppersNotesModel> CREATOR = new Creator<ToppersNotesModel>() {
        @Override
        public ToppersNotesModel createFromParcel(Parcel in) {
            return new ToppersNotesModel(in);
        }

        @Override
        public ToppersNotesModel[] newArray(int size) {
            return new ToppersNotesModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as byte 1 or 0. Any change to this sequence must be mirrored in the
        // Parcel constructor.
        dest.writeString(subjectId);
        dest.writeString(subjectName);
        dest.writeString(chapterTitle);
        dest.writeString(notesBy);
        dest.writeString(notesUrl);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeInt(pageCount);
        dest.writeLong(fileSize);
        dest.writeString(fileType);
        dest.writeInt(progress);
        dest.writeByte((byte) (isDownloadComplete ? 1 : 0));
        dest.writeString(status);
        dest.writeString(notesType);
        dest.writeString(id);
    }
}
