/*
 * Insertion-ordered map whose entries ViewDetachListener removes by boxed Integer key.
 */
package app.replay;

import java.util.LinkedHashMap;

public final class ViewRegistry {
    public final LinkedHashMap registry = new LinkedHashMap();
}
