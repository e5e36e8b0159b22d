/*
 * Callback through which a lifecycle source, an event, a force flag and an optional F_2 reach
 * adapters; e_2 passes null for the last argument.
 */
package androidx.lifecycle;

public interface i_2 {
   void callMethods(v_2 source, n_2 event, boolean force, F_2 logger);
}
