/*
 * Progress states of a practice item: to do, partly completed, completed.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum PracticeStatus {
    TO_DO,
    PARTIAL_COMPLETED,
    COMPLETED
}
