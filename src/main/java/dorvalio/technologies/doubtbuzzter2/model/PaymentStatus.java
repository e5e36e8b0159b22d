/*
 * Three outcomes a payment can have: success, pending or failed.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum PaymentStatus {
    SUCCESS,
    PENDING,
    FAILED
}
