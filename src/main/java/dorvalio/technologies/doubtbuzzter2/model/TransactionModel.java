/*
 * Serializable transaction record. Id, title, date, price and order number are strings, alongside
 * payment and subscription status, plan details, an invoice download URL, a duration and an
 * ongoing flag, all reached through Lombok accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TransactionModel implements Serializable {
    private String id;
    private String title;
    private String date;
    private String price;
    private String orderNo;
    private String paymentStatus;
    private SubscriptionStatus subscriptionStatus;
    private String subscriptionPlanId;
    private String subscriptionPlanLevel;
    private String subscriptionPlanLevelValue;
    private String invoiceDownloadUrl;
    private String duration;
    private boolean onGoing;
}
