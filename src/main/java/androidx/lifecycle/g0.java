/*
 * Keeps entries in a LinkedHashMap and, on a(), clears every stored a0_2 value in insertion order
 * before emptying the map; a value of any other type makes the cast throw.
 */
package androidx.lifecycle;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class g0 {
    public final LinkedHashMap a = new LinkedHashMap();

    public final void a() {
        Iterator iterator = this.a.values().iterator();
        while (iterator.hasNext()) {
            ((a0_2) iterator.next()).clear$lifecycle_viewmodel_release();
        }
        this.a.clear();
    }
}
