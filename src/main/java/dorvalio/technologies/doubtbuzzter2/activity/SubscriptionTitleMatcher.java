/*
 * A Predicate that is true when the tested String equals the activity's couponCodeParam exactly.
 * and, negate and or only delegate to the interface defaults.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import java.util.function.Predicate;

public final class SubscriptionTitleMatcher implements Predicate {
    public final SubscriptionActivityNew activity;

    public SubscriptionTitleMatcher(SubscriptionActivityNew subscriptionActivityNew) {
        this.activity = subscriptionActivityNew;
    }

    @Override
    public final Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override
    public final Predicate negate() {
        return Predicate.super.negate();
    }

    @Override
    public final Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // The field is read on every call, so later changes to couponCodeParam apply. The match is
        // case-sensitive, and a non-String element fails the cast.
        return ((String) obj).equals(this.activity.couponCodeParam);
    }
}
