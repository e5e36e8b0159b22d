/*
 * Transaction kinds; SUBSCRIPTION is the only constant.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum TransactionType {
    SUBSCRIPTION
}
