/*
 * Value pair of a recorded Picture and a long offset, with the offset compared, hashed and printed
 * through OffsetUtils.
 */
package app.replay;

import android.graphics.Picture;

import geometry.OffsetUtils;

public final class PictureData {
    public final long offset;
    public final Picture picture;
    public PictureData(Picture picture, long offset) {
        this.picture = picture;
        this.offset = offset;
    }
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PictureData)) {
            return false;
        }
        PictureData pictureData = (PictureData) obj;
        // Equality needs the same picture under Picture.equals and offsets that
        // OffsetUtils.areEqual accepts; hashCode mixes the same two parts with a factor of 31.
        return this.picture.equals(pictureData.picture) && OffsetUtils.areEqual(this.offset, pictureData.offset);
    }
    public final int hashCode() {
        return OffsetUtils.hash(this.offset) + (this.picture.hashCode() * 31);
    }
    public final String toString() {
        return "PictureData(picture=" + this.picture + ", offset=" + OffsetUtils.format(this.offset) + ")";
    }
}
