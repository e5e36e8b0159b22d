/*
 * Pairs a value with a canOverride flag; getValue returns the stored object unchanged, while the
 * flag is exposed only as a public field.
 */
package app.font.interceptors;

import fragments.PlayFragment;

public final class ProvidedValue implements PlayFragment {
    public final Object value;
    public final boolean canOverride;

    public ProvidedValue(Object obj, boolean canOverride) {
        this.value = obj;
        this.canOverride = canOverride;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
