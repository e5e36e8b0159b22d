/*
 * Declares no methods; MediumFragment only checks that its host implements it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

public interface MediumClickListener {
}
