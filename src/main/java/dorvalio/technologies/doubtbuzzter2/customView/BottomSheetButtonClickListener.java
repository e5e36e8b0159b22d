/*
 * Click handler for a WelcomeBottomSheet action button that forwards its stored button to the
 * sheet's handleButtonAction.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.BottomSheetActionButton;

public final class BottomSheetButtonClickListener implements View.OnClickListener {
    public final int type;
    public final WelcomeBottomSheet sheet;
    public final BottomSheetActionButton button;

    /**
     * The listener keeps the sheet and button it is built with and uses them on every click.
     */
    public BottomSheetButtonClickListener(WelcomeBottomSheet sheet, BottomSheetActionButton button, int type) {
        this.type = type;
        this.sheet = sheet;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        BottomSheetActionButton button;
        // Every type value, including ones other than 0 and 1, takes the same path, so type does
        // not change what a click does.
        switch (this.type) {
            case 0:
                button = this.button;
                this.sheet.handleButtonAction(button);
                return;
            case 1:
                button = this.button;
                this.sheet.handleButtonAction(button);
                return;
            default:
                button = this.button;
                this.sheet.handleButtonAction(button);
                return;
        }
    }
}
