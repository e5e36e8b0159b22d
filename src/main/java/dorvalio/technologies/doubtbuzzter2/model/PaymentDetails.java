/*
 * Bundles a payment's user, order, QR code id, mode, type and amount; the amount is a long, and
 * the builder leaves unset strings null and the amount zero.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PaymentDetails {
    private String userId;
    private String orderId;
    private String qrCodeId;
    private String paymentMode;
    private String type;
    private long amount;
}
