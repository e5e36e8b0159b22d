/*
 * Marker interface with no methods. LoadingFragment requires its host context to implement it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

public interface HostCallback {
}
