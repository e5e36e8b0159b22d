/*
 * A subscription is either active or expired.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum SubscriptionStatus {
    ACTIVE,
    EXPIRED
}
