package dorvalio.technologies.doubtbuzzter2.model;

/**
 * How a coupon or a plan's extra discount is counted: PERCENTAGE takes the value as a percent of the price, FLAT as
 * rupees off it (the screens show "(value%)" or "(₹value off)").
 */
public enum CouponDiscountType {
    PERCENTAGE,
    FLAT
}
