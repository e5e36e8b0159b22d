/*
 * Routes ProgressSheet clicks to its callback: type 0 reports close, and any other type passes the
 * sheet's item to onItemSelected.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.view.View;

public final class SheetClickListener implements View.OnClickListener {
    public final int type;

    public final ProgressSheet progressSheet;

    public SheetClickListener(ProgressSheet progressSheet, int type) {
        this.type = type;
        this.progressSheet = progressSheet;
    }

    @Override
    public final void onClick(View view) {
        // The callback field is an Object, so each branch casts it back to SheetCallback on every
        // click.
        switch (this.type) {
            case 0:
                ((SheetCallback) this.progressSheet.callback).onCloseClick();
                break;
            default:
                ProgressSheet progressSheet = this.progressSheet;
                ((SheetCallback) progressSheet.callback).onItemSelected(progressSheet.item);
                break;
        }
    }
}
