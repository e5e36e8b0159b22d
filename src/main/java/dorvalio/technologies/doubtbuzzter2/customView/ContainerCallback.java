/*
 * Marker type with no methods; callers cast it to the concrete host before use.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

public interface ContainerCallback {
}
