/*
 * Gson payload for one pointer position sample with x, y and a time offset; the pointer id is
 * always 0.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

public final class PointerPosition {

    @SerializedName("x")
    private final int pointerX;

    @SerializedName("y")
    private final int pointerY;

    @SerializedName("id")
    private final int pointerId;

    @SerializedName("timeOffset")
    private final long timeOffset;

    public PointerPosition(int x, int y, long timeOffset) {
        this.pointerX = x;
        this.pointerY = y;
        this.pointerId = 0;
        this.timeOffset = timeOffset;
    }
}
