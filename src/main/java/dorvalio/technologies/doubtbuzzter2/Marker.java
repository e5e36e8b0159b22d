/*
 * Empty interface with no methods; it declares only a type.
 */
package dorvalio.technologies.doubtbuzzter2;

public interface Marker {
}
