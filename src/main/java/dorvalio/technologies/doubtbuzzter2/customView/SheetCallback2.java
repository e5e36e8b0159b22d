/*
 * Empty interface used as the type of WelcomeBottomSheet's host field.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

public interface SheetCallback2 {
}
