/*
 * Declares no methods; classes implement it only to carry the type.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

public interface DialogCallback  {
}
