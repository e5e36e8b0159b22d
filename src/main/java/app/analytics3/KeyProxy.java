/*
 * Serialized form of UserScopedKey that keeps only the key. On deserialization, readResolve
 * rebuilds a UserScopedKey with a null scope, so the scope is lost.
 */
package app.analytics3;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class KeyProxy implements Serializable {
    private static final long serialVersionUID = -2488473066578201069L;
    public final String key;

    private final Object readResolve() throws ObjectStreamException {
        return new UserScopedKey(null, key);
    }

    public KeyProxy(String key) {
        this.key = key;
    }
}
