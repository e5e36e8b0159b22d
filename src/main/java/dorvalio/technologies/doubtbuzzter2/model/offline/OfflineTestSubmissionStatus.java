/*
 * Submission states for an offline test; PENDING is the only one.
 */
package dorvalio.technologies.doubtbuzzter2.model.offline;

public enum OfflineTestSubmissionStatus {
    PENDING
}
