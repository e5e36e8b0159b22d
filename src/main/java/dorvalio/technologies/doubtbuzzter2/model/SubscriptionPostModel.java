/*
 * Serializable record of a payment result, tying subscription, invoice, order and transaction
 * identifiers to a payment status; Lombok @Data generates accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class SubscriptionPostModel implements Serializable {
    private String subscriptionId;
    private String invoiceId;
    private String orderId;
    private String paymentStatus;
    private String transactionId;
    private String requestId;
    private boolean internalMetrics;
    private String secretKey;
}
