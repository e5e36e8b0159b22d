/*
 * Empty marker interface: it declares no members, so implementing it adds no methods.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

public interface HomeSection {}
