/*
 * Mutable bag of layout-pass values (available space, position, offsets, directions, scroll
 * deltas) that callers read and write directly. Its only behavior is a debug string whose form
 * depends on the kind fixed at construction.
 */
package app.layout;

import dorvalio.technologies.doubtbuzzter2.activity.MiscHelpers;

public final class LayoutState {
    public boolean hasMore;
    public int available;
    public int layoutDirection;
    public int itemDirection;
    public int position;
    public int lastScrollDelta;
    public final int kind;
    public int scrollingOffset;
    public int flexLinePosition;
    public int offset;
    public boolean isLastRow;

    public LayoutState(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // Only kind 1 gets the field dump, which includes flexLinePosition but leaves out hasMore
        // and isLastRow; every other kind falls back to the default Object string.
        switch (kind) {
            case 1:
                return MiscHelpers.appendAndBuild(new StringBuilder("LayoutState{mAvailable=").append(this.available)
                        .append(", mFlexLinePosition=").append(this.flexLinePosition)
                        .append(", mPosition=").append(this.position).append(", mOffset=").append(this.offset)
                        .append(", mScrollingOffset=").append(this.scrollingOffset)
                        .append(", mLastScrollDelta=").append(this.lastScrollDelta)
                        .append(", mItemDirection=").append(this.itemDirection)
                        .append(", mLayoutDirection="), this.layoutDirection, '}');
            default:
                return super.toString();
        }
    }
}
