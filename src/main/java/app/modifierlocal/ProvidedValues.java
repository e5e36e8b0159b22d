/*
 * Abstract value store with get, contains and set, implemented here by empty or unsupported
 * variants.
 */
package app.modifierlocal;

public abstract class ProvidedValues {
    public abstract Object get();

    public abstract boolean contains();

    public abstract void set();
}
