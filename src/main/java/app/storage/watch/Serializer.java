/*
 * Converts a stored object to and from a file: readFrom parses a FileInputStream and may throw
 * DialogDismissListener2, writeTo writes through a DelegatingOutputStream, and getDefaultValue
 * supplies a default object.
 */
package app.storage.watch;

import app.tasks.DelegatingOutputStream;

import java.io.FileInputStream;
import java.io.IOException;

import kotlin.Unit;

public interface Serializer {
    Object getDefaultValue();

    Object readFrom(FileInputStream fileInputStream) throws DialogDismissListener2;

    Unit writeTo(Object obj, DelegatingOutputStream delegatingOutputStream) throws IOException;
}
