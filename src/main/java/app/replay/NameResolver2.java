/*
 * Callback that returns a name string from a pixel copy manager and a logger.
 */
package app.replay;

public interface NameResolver2 {
    String resolveName(PixelCopyManager pixelCopyManager, DelegatingLogger delegatingLogger);
}
