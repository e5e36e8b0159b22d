package app.adapter;

/**
 * Host of an attached-images list (MultiTypeAdapter mode 5): edit asks it to crop the image at a
 * position again, remove to drop it.
 */
public interface ImageAttachListener {
    void startCropping(int position);

    void onImageRemoved(int position);

    /**
     * The add tile of the attached-images list: the host offers its image sources (camera or
     * gallery). Hosts without such a choice keep this no-op.
     */
    default void onAddImage() {
    }
}
