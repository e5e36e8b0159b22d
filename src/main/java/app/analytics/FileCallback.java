/*
 * Single-method callback interface whose implementers receive a java.io.File argument.
 */
package app.analytics;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file);
}
