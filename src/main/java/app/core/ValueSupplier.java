/*
 * Returns one of two stores from the session on each get call: kind 0 gives primaryStore and any
 * other kind gives documentStore.
 */
package app.core;

public final class ValueSupplier implements app.inject.Provider {
    public final int kind;
    public final Session owner;

    public ValueSupplier(Session session, int kind) {
        this.kind = kind;
        owner = session;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return owner.primaryStore;
            default:
                return owner.documentStore;
        }
    }
}
