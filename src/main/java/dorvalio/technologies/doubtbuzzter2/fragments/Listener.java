/*
 * A callback that signals an action without passing any data.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

public interface Listener {
    void onAction();
}
