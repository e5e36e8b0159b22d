/*
 * Supplier holding three untyped values. Kind 0 reads them as a Class and two Object arrays for
 * ArrayUtils.r. Any other kind reads them as three CharSequences for LangCollectors.b. The values
 * are cast on each get(), so a wrong pairing fails only then.
 */
package org.apache.commons.lang3;

import java.util.function.Supplier;

import org.apache.commons.lang3.stream.LangCollectors;

public final class JoiningSupplier implements Supplier {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public JoiningSupplier(final Object first, final Object second, final Object third, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: return ArrayUtils.r((Class<?>) first, (Object[]) second, (Object[]) third);
            default: return LangCollectors.b((CharSequence) first, (CharSequence) second, (CharSequence) third);
        }
    }
}
