/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

public interface CarouselMarker {
}
