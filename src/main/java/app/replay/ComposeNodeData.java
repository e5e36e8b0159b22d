/*
 * Value holder pairing a list of modifier hash codes with a weak reference to children, with
 * equals, hashCode and toString built over both fields.
 */
package app.replay;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ComposeNodeData {
    public final WeakReference childrenRef;
    public final ArrayList modifierHashCodes;

    public ComposeNodeData(ArrayList arrayList, WeakReference weakReference) {
        this.modifierHashCodes = arrayList;
        this.childrenRef = weakReference;
    }

    /**
     * WeakReference does not override equals, so childrenRef matches only the very same reference
     * object, not another one wrapping the same children.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComposeNodeData)) {
            return false;
        }
        ComposeNodeData composeNodeData = (ComposeNodeData) obj;
        return this.modifierHashCodes.equals(composeNodeData.modifierHashCodes) && this.childrenRef.equals(composeNodeData.childrenRef);
    }

    public final int hashCode() {
        return this.childrenRef.hashCode() + (this.modifierHashCodes.hashCode() * 31);
    }

    public final String toString() {
        return "ComposeNodeData(modifierHashCodes=" + this.modifierHashCodes + ", childrenRef=" + this.childrenRef + ")";
    }
}
