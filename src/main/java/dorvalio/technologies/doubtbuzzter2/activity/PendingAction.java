package dorvalio.technologies.doubtbuzzter2.activity;

/**
 * What SubscriptionPaymentScreen does once the pending subscription is registered, in place of
 * requesting a QR (requestQrCode runs it). Kind 0 opens the Razorpay gateway screen with the
 * plan's amount, order id and the registered subscription.
 */
public final class PendingAction implements Runnable {
    public final SubscriptionPaymentScreen screen;
    public final int kind;

    public PendingAction(SubscriptionPaymentScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void run() {
        SubscriptionPaymentScreen s = this.screen;
        s.openPaymentGateway(s.amount, s.orderId, s.userSubscription);
    }
}
