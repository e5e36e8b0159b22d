/*
 * Names six task states, such as pending, watching, watched and completed.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum HalfYearlyTaskStatus {
    START_TEST_NOW,
    READ_NOW,
    COMPLETED,
    WATCHED,
    PENDING,
    WATCHING
}
