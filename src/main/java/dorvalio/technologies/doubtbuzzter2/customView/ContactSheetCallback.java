/*
 * Host-side handlers for the processing sheet's close, dismiss, checked-state and submit events.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

public interface ContactSheetCallback {
    void onCloseClick();

    void onDismiss();

    void onStateChanged(boolean isChecked);

    void onSubmit(boolean isChecked);
}
