/*
 * Declares an empty marker interface with no methods.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

public interface ErrorAction {
}
