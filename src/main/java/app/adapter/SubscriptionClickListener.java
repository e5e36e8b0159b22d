/*
 * Handles a tap on a subscription row by branching on the action type fixed at construction, then
 * calling back into the MySubscriptions activity held as the adapter's context. Action 0 sends
 * failed or pending payments to WhatsApp and otherwise loads the plan's benefits. Any other action
 * shows the analysing dialog for pending payments and otherwise opens the invoice.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.MySubscriptions;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.TransactionModel;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int actionType;
    public final MultiTypeAdapter3 adapter;
    public final TransactionModel transaction;


    public SubscriptionClickListener(MultiTypeAdapter3 multiTypeAdapter, TransactionModel transactionModel, int i) {
        this.actionType = i;
        this.adapter = multiTypeAdapter;
        this.transaction = transactionModel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                // The cast requires the adapter's context to be a MySubscriptions activity; the
                // other branches make the same cast.
                MySubscriptions mySubscriptions = (MySubscriptions) this.adapter.context;

                TransactionModel transactionModelData = this.transaction;

                // Here equals is called on the status itself, so a null status throws, whereas the
                // later branches compare from the constant side and treat null as not pending.
                if (transactionModelData.getPaymentStatus().equals(PaymentStatus.FAILED.name())
                        || transactionModelData.getPaymentStatus().equals(PaymentStatus.PENDING.name())) {
                    mySubscriptions.openWhatsApp();

                } else {
                    mySubscriptions.loadBenefits(transactionModelData.getSubscriptionPlanId());

                }
                return;
            // Case 1 and the default branch run the same checks and differ only in their log
            // output.
            case 1:
                if (PaymentStatus.PENDING.name().equals(this.transaction.getPaymentStatus())) {
                    Log.d("PaymentCheck", "onBindViewHolder: " + this.transaction.getId() + "transactionModel" + this.transaction);
                    ((MySubscriptions) adapter.context).showAnalysingDialog(this.transaction.getId(), this.transaction.getSubscriptionPlanId());
                } else
                    ((MySubscriptions) adapter.context).openInvoice(this.transaction.getInvoiceDownloadUrl());
                return;
            default:
                Log.d("subcriptionclick", "onBindViewHolder: ");
                if (PaymentStatus.PENDING.name().equals(this.transaction.getPaymentStatus()
                )) {
                    Log.d("subcriptionclick", "onBindViewHolder: show dialog ");

                    ((MySubscriptions) adapter.context).showAnalysingDialog(this.transaction.getId(), this.transaction.getSubscriptionPlanId());
                } else {
                    ((MySubscriptions) this.adapter.context).openInvoice(this.transaction.getInvoiceDownloadUrl());
                }
        }
    }

}
