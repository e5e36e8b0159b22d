/*
 * Empty interface; HalfYearlyPopupFragment holds one as its host.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

public interface PopupHost {
}
