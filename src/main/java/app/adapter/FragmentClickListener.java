package app.adapter;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.MySubscriptions;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.TransactionModel;

/**
 * Taps on a purchase row of the subscriptions screen (MultiTypeAdapter3, host MySubscriptions).
 * Part 0 is the payment panel: a failed or pending payment has its status checked again, a paid
 * one shows the plan's benefits. Part 1 is the invoice, which opens it. Part 2 is the row itself,
 * which shows the plan's benefits.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final MultiTypeAdapter3 adapter;
    public final TransactionModel transaction;
    public final int part;

    public FragmentClickListener(MultiTypeAdapter3 adapter, TransactionModel transaction, int part) {
        this.adapter = adapter;
        this.transaction = transaction;
        this.part = part;
    }

    @Override
    public final void onClick(View view) {
        MySubscriptions activity = (MySubscriptions) adapter.host;
        switch (part) {
            case 0: {
                String status = transaction.getPaymentStatus();
                if (PaymentStatus.FAILED.name().equals(status) || PaymentStatus.PENDING.name().equals(status)) {
                    activity.showAnalysingDialog(transaction.getSubscriptionPlanId(), transaction.getOrderNo());
                } else {
                    activity.loadBenefits(transaction.getSubscriptionPlanId());
                }
                return;
            }
            case 1:
                activity.openInvoice(transaction.getInvoiceDownloadUrl());
                return;
            default:
                activity.loadBenefits(transaction.getSubscriptionPlanId());
        }
    }
}
