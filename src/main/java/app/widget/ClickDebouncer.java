package app.widget;

import subscription.SubscriptionCallback;

/**
 * Click filter state shared by the debounced listeners: ItemClickListener's default branch drops
 * clicks under 250 ms apart before calling {@link #subscriptionCallback}; ViewTouchHandler 2 keeps
 * {@link #armed} and calls {@link #dispatchClick()} on touch-up.
 */
public class ClickDebouncer {
    public long lastClickTime;
    public long previousClickTime;
    public boolean armed;
    public SubscriptionCallback subscriptionCallback;
    /** Run by dispatchClick; may be null. */
    public Runnable clickAction;

    public ClickDebouncer() {
    }

    public ClickDebouncer(SubscriptionCallback subscriptionCallback) {
        this.subscriptionCallback = subscriptionCallback;
    }

    public void dispatchClick() {
        if (!armed && clickAction != null) {
            clickAction.run();
        }
    }
}
