/*
 * Provided-values holder that is always empty: contains returns false while get and set throw
 * IllegalStateException, so callers test contains first; one shared INSTANCE is exposed.
 */
package app.modifierlocal;

public final class EmptyProvidedValues extends ProvidedValues {
    public static final EmptyProvidedValues INSTANCE = new EmptyProvidedValues();

    @Override
    public final Object get() {
        throw new IllegalStateException("");
    }

    @Override
    public final boolean contains() {
        return false;
    }

    @Override
    public final void set() {
        throw new IllegalStateException("");
    }
}
