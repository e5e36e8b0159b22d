/*
 * Serializable payload naming the user, chosen plan, coupon, points used and total amount for a
 * subscription order; Lombok @Data generates accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class SubscriptionPreModel implements Serializable {
    private String userId;
    private String subscriptionPlanId;
    private CouponDto coupon;
    private String orderId;
    private int dorvalioPointsUsed;
    private long totalAmount;
    private String requestId;
}
