/*
 * Routes a click on one of the renewal reminder sheet's buttons to the matching static handler on
 * that sheet, chosen by an integer code fixed at construction.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import android.view.View;

public final class SheetButtonListener implements View.OnClickListener {
    public final int action;
    public final SubscriptionRenewalReminderSheet sheet;


    public SheetButtonListener(SubscriptionRenewalReminderSheet sheet, int i) {
        this.action = i;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                SubscriptionRenewalReminderSheet.handleCloseClick(sheet, v);
                break;

            case 1:
                SubscriptionRenewalReminderSheet.handleLaterClick(sheet, v);
                break;

            // Any code other than 0 or 1, such as 2, falls through to renew.
            default:
                SubscriptionRenewalReminderSheet.handleRenewClick(sheet, v);
                break;
        }
    }
}
