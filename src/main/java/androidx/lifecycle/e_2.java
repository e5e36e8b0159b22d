/*
 * Lifecycle observer whose reaction to an event depends on the kind passed in beside the delegate.
 * Kind 1 accepts only ON_CREATE, hands itself to the source lifecycle's b() and then calls the
 * delegate's b(). Kind 0 fans each event out to an array of adapters, and any other kind forwards
 * it to a single adapter.
 */
package androidx.lifecycle;

public final class e_2 implements t_2 {
    public final int a;
    public final Object b;

    public e_2(Object delegate, int kind) {
        this.a = kind;
        this.b = delegate;
    }

    @Override
    public final void d(v_2 source, n_2 event) {
        Object object;
        switch (this.a) {
            case 1: {
                object = (W_2) this.b;
                // Any event other than ON_CREATE throws before either b() call, so nothing runs on
                // a wrong first event.
                if (event != n_2.ON_CREATE) {
                    throw new IllegalStateException(("Next event must be ON_CREATE, it was " + (Object) event).toString());
                }
                source.getLifecycle().b(this);
                ((W_2) object).b();
                return;
            }
            case 0: {
                object = new F_2();
                // Both passes share one F_2 instance: every adapter gets the non-forced call
                // before any adapter gets the forced call.
                for (i_2 generatedAdapter : (i_2[]) this.b) {
                    generatedAdapter.callMethods(source, event, false, (F_2) object);
                }
                for (i_2 generatedAdapter : (i_2[]) this.b) {
                    generatedAdapter.callMethods(source, event, true, (F_2) object);
                }
                return;
            }
        }
        // Reached for any kind other than 0 and 1; b must then hold a single i_2, and null is
        // passed where the kind 0 path passes a shared F_2.
        object = (i_2) this.b;
        ((i_2) object).callMethods(source, event, false, null);
        ((i_2) object).callMethods(source, event, true, null);
    }
}
