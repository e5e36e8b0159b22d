/*
 * Carries the subscription price, coupon code, deduction and total as strings, plus coupon
 * validity and discount type.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.Data;

@Data
public class PriceBreakdownModel {
    String total;
    String couponCodeValue;
    boolean couponCodeValid;
    String subscriptionPrice;
    String couponCode;
    String couponCodeDeduction;
    private CouponDiscountType couponDiscountType;
}
