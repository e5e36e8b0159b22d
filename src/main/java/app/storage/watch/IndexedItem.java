/*
 * Pairs an arbitrary item with its index, passing the third constructor argument to ItemBase.
 */
package app.storage.watch;

public final class IndexedItem extends ItemBase {
    public final Object item;
    public final int index;

    public IndexedItem(Object obj, int index, int i2) {
        super(i2);
        this.item = obj;
        this.index = index;
    }
}
