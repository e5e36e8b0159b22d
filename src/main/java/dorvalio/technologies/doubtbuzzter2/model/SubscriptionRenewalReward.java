/*
 * A renewal reward: a coupon code, its display text and an integer discount percentage.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SubscriptionRenewalReward implements Serializable {
    private String couponCode;
    private String couponCodeText;
    private int discountPercentage;
}
