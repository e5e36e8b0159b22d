/*
 * Plain serializable data holder for a subscription payment request; Lombok's @Data generates
 * getters, setters, equals, hashCode and toString over every field.
 */
package dorvalio.technologies.doubtbuzzter2.model.firebase.rdb;

import java.io.Serializable;

import lombok.Data;

@Data
public class SubscriptionPopUpModel implements Serializable {
    private String requestId;
    private String title;
    private String upiId;
    /**
     * Boxed Long, as is price, so it stays null until set, while primitive long fields such as
     * expiryDuration default to 0.
     */
    private Long finalAmount;
    private String planId;
    private String planName;
    private Long price;
    private String mentorName;
    private String mentorId;
    private long expiryDuration;
    private String userId;
    private String paymentReceivedBy;
    private String paymentReceivedByMetricsUserId;
    private String paymentReceivedByUserName;
    private String paymentReceivedByPhone;
    private String paymentRaisedFrom;
    private String couponCode;
    private long createdAt;
    private long updatedAt;
}
