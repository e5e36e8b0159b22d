/*
 * Pairs a document key with an int slot and exposes two shared comparator instances built with
 * kinds 0 and 1.
 */
package app.core;

public final class TargetKey {
    public static final ModelComparator LOCAL = new ModelComparator(0);
    public static final ModelComparator REMOTE = new ModelComparator(1);
    public final app.model.DocumentKey target;
    public final int slot;

    public TargetKey(app.model.DocumentKey target, int slot) {
        this.target = target;
        this.slot = slot;
    }
}
