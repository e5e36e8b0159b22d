/*
 * Provided values that reject every operation: get and contains throw NullPointerException through
 * throw null, and set throws IllegalStateException.
 */
package app.modifierlocal;

public final class UnsupportedProvidedValues extends ProvidedValues {

    @Override
    public final Object get() {
        throw null;
    }

    @Override
    public final boolean contains() {
        throw null;
    }

    @Override
    public final void set() {
        throw new IllegalStateException("Set is not allowed on a backwards compat provider");
    }
}
