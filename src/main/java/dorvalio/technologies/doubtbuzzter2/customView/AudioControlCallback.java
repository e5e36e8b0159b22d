/*
 * Host-side handlers for clicks on a popup's help, primary and secondary actions.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

public interface AudioControlCallback {
    void onHelpClick();

    void onPrimaryClick();

    void onSecondaryClick();
}
