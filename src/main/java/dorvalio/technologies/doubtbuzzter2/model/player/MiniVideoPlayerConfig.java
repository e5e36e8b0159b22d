/*
 * Describes a floating mini video player: the video URL, its size and margins in dp, where it
 * sits, and which buttons it shows. Android components pass it as a Parcelable: writeToParcel
 * flattens the fields, and CREATOR rebuilds them through the Parcel constructor, which reads them
 * back in the same order.
 */
package dorvalio.technologies.doubtbuzzter2.model.player;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MiniVideoPlayerConfig implements Parcelable {
    private String videoUrl;
    private int widthDp;
    private int heightDp;
    private MiniPlayerPosition gravity;
    private int marginStartDp;
    private int marginTopDp;
    private int marginEndDp;
    private int marginBottomDp;
    private boolean showCloseButton;
    private boolean showVolumeButton;
    private boolean showResizeButton;

    protected MiniVideoPlayerConfig(Parcel in) {
        videoUrl = in.readString();
        widthDp = in.readInt();
        heightDp = in.readInt();
        // The position is written as its enum name. A null name means no position. A name that
        // matches none of MiniPlayerPosition's constants makes valueOf throw.
        String gravityName = in.readString();
        gravity = gravityName == null ? null : MiniPlayerPosition.valueOf(gravityName);
        marginStartDp = in.readInt();
        marginTopDp = in.readInt();
        marginEndDp = in.readInt();
        marginBottomDp = in.readInt();
        // Each boolean is stored as one byte, and any non-zero byte reads back as true.
        showCloseButton = in.readByte() != 0;
        showVolumeButton = in.readByte() != 0;
        showResizeButton = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so the write order must match the constructor's read
        // order exactly. A new field has to be added to both methods at the same position.
        dest.writeString(videoUrl);
        dest.writeInt(widthDp);
        dest.writeInt(heightDp);
        dest.writeString(gravity == null ? null : gravity.name());
        dest.writeInt(marginStartDp);
        dest.writeInt(marginTopDp);
        dest.writeInt(marginEndDp);
        dest.writeInt(marginBottomDp);
        dest.writeByte((byte) (showCloseButton ? 1 : 0));
        dest.writeByte((byte) (showVolumeButton ? 1 : 0));
        dest.writeByte((byte) (showResizeButton ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MiniVideoPlayerConfig> CREATOR = new Parcelable.Creator<MiniVideoPlayerConfig>() {
        @Override
        public MiniVideoPlayerConfig createFromParcel(Parcel in) {
            return new MiniVideoPlayerConfig(in);
        }

        @Override
        public MiniVideoPlayerConfig[] newArray(int size) {
            return new MiniVideoPlayerConfig[size];
        }
    };
}
