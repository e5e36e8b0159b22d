/*
 * The two kinds of offline test: ASAT and a test series.
 */
package dorvalio.technologies.doubtbuzzter2.model.offline;

public enum OfflineTestTypes {
    ASAT,
    TEST_SERIES
}
