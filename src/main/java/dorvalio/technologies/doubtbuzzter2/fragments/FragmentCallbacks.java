/*
 * Empty marker interface that the host of AnimatedSplashFragment must implement.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

public interface FragmentCallbacks {
}
