/*
 * Empty interface that declares no methods and serves only as a type.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

public interface DoubtScreenHost {
}
