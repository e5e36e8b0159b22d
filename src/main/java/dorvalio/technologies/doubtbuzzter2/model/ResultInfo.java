/*
 * Summarises a priced offer: status, image, principal, final and offer amounts as strings,
 * subscription id and name, coupon texts and name, a percentage discount as a double and an expiry
 * time as a long.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResultInfo implements Serializable {
    private String infoStatus;
    private String imageUrl;
    private String principalAmount;
    private String finalAmount;
    private String offerAmount;
    private String subscriptionId;
    private String subscriptionName;
    private String couponText;
    private String expiredCouponText;
    private String couponName;
    private double percentDiscount;
    private long expiryTime;
}
