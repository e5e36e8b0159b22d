/*
 * A single evaluation status, REVIEW_PENDING.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum TestEvaluationStatusEnum {
    REVIEW_PENDING
}
