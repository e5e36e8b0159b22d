/*
 * Holds the raw image bytes for one multipart file part, keeping the given array without copying
 * it.
 */
package app.bridge;

public final class ImagePayload {
    public final byte[] data;

    public ImagePayload(byte[] bytes) {
        this.data = bytes;
    }
}
