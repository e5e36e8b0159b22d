package dorvalio.technologies.doubtbuzzter2.model;

public enum CouponDiscountType {
    PERCENTAGE
}
