/*
 * Empty marker type that AnimationFragment's host context must implement.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

public interface AnimationHost {
}
