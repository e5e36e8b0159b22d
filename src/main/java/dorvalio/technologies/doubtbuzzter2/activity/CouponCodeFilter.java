package dorvalio.technologies.doubtbuzzter2.activity;

import java.util.function.Predicate;

/**
 * Matches an entry of the remote coupon list against the coupon the plan screen was opened with.
 */
public final class CouponCodeFilter implements Predicate<String> {
    public final SubscriptionActivityNew activity;

    public CouponCodeFilter(SubscriptionActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(String entry) {
        return entry != null && entry.trim().equals(activity.couponCodeParam);
    }
}
