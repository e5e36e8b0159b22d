/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

public interface HostCallback2 {
}
