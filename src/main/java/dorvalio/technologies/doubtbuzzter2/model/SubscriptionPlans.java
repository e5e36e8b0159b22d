/*
 * Serializable holder for one subscription plan's prices, duration and discount settings, with
 * prices kept as strings; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class SubscriptionPlans implements Serializable {
    private String planId;
    private String name;
    private boolean bestValue;
    private String perMonthPrice;
    private String savingBadgeText;
    private String costPrice;
    private String finalPrice;
    private boolean selected;
    private DurationUnit durationUnit;
    private String duration;
    private String studentsRegistered;
    private String validForNextTime;
    /**
     * The discount type sits apart from extraDiscountValue, so how that string is read depends on
     * this type.
     */
    private CouponDiscountType extraDiscountType;
    private String extraDiscountValue;
    private boolean discountApplicable;
    private String requestId;
    private String coupon;
}
