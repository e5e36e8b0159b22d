/*
 * Declares an empty interface with no methods.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

public interface FragmentCallbacks2 {
}
