/*
 * Pairs an optional scope with a key, with equals and hashCode kept consistent for use in hash
 * collections. Only the key is serialized, so a deserialized copy has a null scope.
 */
package app.analytics3;

import webview.client.StringChecks;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class UserScopedKey implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String scope;
    public final String key;

    public UserScopedKey(String str, String str2) {
        this.key = str2;
        // An empty scope is stored as null, so an empty scope and a null scope compare equal.
        this.scope = StringChecks.isNullOrEmpty(str) ? null : str;
    }

    private final Object writeReplace() throws ObjectStreamException {
        return new KeyProxy(this.key);
    }

    @Override
    public final int hashCode() {
        int hash;
        String str2 = this.scope;
        if (str2 == null) {
            hash = 0;
        } else {
            hash = str2.hashCode();
        }
        // A null scope contributes 0. A null key throws NullPointerException here and in equals.
        return hash ^ this.key.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof UserScopedKey)) {
            return false;
        }
        UserScopedKey o = (UserScopedKey) obj;
        if (!StringChecks.areEqual(o.scope, this.scope) || !o.key.equals(this.key)) {
            return false;
        }
        return true;
    }
}
