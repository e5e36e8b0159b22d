/*
 * Immutable holder that pairs a file's name and path with its raw bytes; the byte array itself can
 * still be changed.
 */
package dorvalio.technologies.doubtbuzzter2.common;

public final class FilePayload {
    public final String name;
    public final byte[] content;
    public final String path;

    public FilePayload(String name, String path, byte[] content) {
        this.name = name;
        this.content = content;
        this.path = path;
    }
}
