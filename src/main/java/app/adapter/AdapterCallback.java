/*
 * Declares an empty public interface in the adapter package, with no methods.
 */
package app.adapter;

public interface AdapterCallback {
}
