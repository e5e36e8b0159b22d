package app.playback;

public final class ItemHolderAlt extends PlayerBase {
    /**
     * Stores target and kind unchanged; the constructor creates no kind-specific object.
     */
    public ItemHolderAlt(Object obj, int i) {
        super(obj, i);
    }
}
