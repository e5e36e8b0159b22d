/*
 * Carries one notes entry between Android components by flattening it into a Parcel. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, and CREATOR lets the
 * platform rebuild instances from a Parcel.
 */
package dorvalio.technologies.doubtbuzzter2.model.batch.note;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ToppersNotesModel implements Parcelable {

    private String id;
    private String subjectId;
    private String subjectName;
    private String chapterTitle;
    private String notesBy;
    private String notesUrl;
    private boolean locked;
    private int pageCount;
    private long fileSize;
    private String fileType;
    private String notesType;
    private int progress;
    private String status;
    private boolean isDownloadComplete;

    // The id is not part of the parcelled state
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(subjectId);
        dest.writeString(subjectName);
        dest.writeString(chapterTitle);
        dest.writeString(notesBy);
        dest.writeString(notesUrl);
        // The boolean goes out as one byte, 1 or 0, and the constructor turns any non-zero byte
        // back into true.
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeInt(pageCount);
        dest.writeLong(fileSize);
        dest.writeString(fileType);
        // From here the order departs from the field declarations. The constructor reads progress,
        // isDownloadComplete, status and notesType in this same order, and changing either side
        // alone would shift every later value.
        dest.writeInt(progress);
        dest.writeByte((byte) (isDownloadComplete ? 1 : 0));
        dest.writeString(status);
        dest.writeString(notesType);


    }

    /**
     * Since id is never written, an instance rebuilt here always has a null id.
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
    }

    public static final Parcelable.Creator<ToppersNotesModel> CREATOR = new Parcelable.Creator<ToppersNotesModel>() {
        @Override
        public ToppersNotesModel createFromParcel(Parcel source) {
            return new ToppersNotesModel(source);
        }

        @Override
        public ToppersNotesModel[] newArray(int size) {
            return new ToppersNotesModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled state holds no file descriptors.
        return 0;
    }
}
