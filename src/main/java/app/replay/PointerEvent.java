/*
 * Gson payload for one pointer interaction at an integer x and y; the id is always 0.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

public final class PointerEvent {

    @SerializedName("id")
    private final int pointerId;

    @SerializedName("type")
    private final int pointerEventType;

    @SerializedName("x")
    private final int pointerX;

    @SerializedName("y")
    private final int pointerY;

    @SerializedName("source")
    private final int sourceType;

    @SerializedName("pointerType")
    private final int pointerType;

    public PointerEvent(int type, int x, int y) {
        this.pointerId = 0;
        this.pointerEventType = type;
        this.pointerX = x;
        this.pointerY = y;
        // Source and pointerType are both fixed at 2, so only type, x and y vary between
        // instances.
        this.sourceType = 2;
        this.pointerType = 2;
    }
}
