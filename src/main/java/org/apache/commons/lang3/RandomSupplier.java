/*
 * Supplier of random sources and helpers, chosen by kind. Some kinds return shared objects, such
 * as the RandomUtils accessors or the current thread's ThreadLocalRandom. Others, such as kinds 4
 * and 7, build a new SecureRandom or an empty ArrayList on every call.
 */
package org.apache.commons.lang3;

import j$.util.concurrent.ThreadLocalRandom;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.function.Supplier;

public final class RandomSupplier implements Supplier {
    public final int kind;
    public RandomSupplier(final int kind) {
        this.kind = kind;
    }
    @Override
    public Object get() {
        switch (kind) {
            case 0: return RandomUtils.secure();
            case 1: return RandomUtils.insecure();
            case 2: return RandomUtils.secureStrong();
            case 3: return ThreadLocalRandom.current();
            case 4: return new SecureRandom();
            case 5: return RandomUtils.b();
            case 6: return RandomUtils.a();
            case 7: return new ArrayList<Integer>();
            // Any kind above 7, or a negative kind, returns SystemUtils.a().
            default: return SystemUtils.a();
        }
    }

}
