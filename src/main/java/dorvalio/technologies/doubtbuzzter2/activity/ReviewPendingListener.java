package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.TestEvaluationStatusEnum;

/**
 * Reacts to a test evaluation status read. The variant picks which of two application references
 * gets written when the status matches this test.
 */
public final class ReviewPendingListener implements aa.p_2 {

    public final int variant;
    public final String testId;

    public ReviewPendingListener(String testId, int variant) {
        this.variant = variant;
        this.testId = testId;
    }

    @Override
    public void onDataChange(aa.c_2 snapshot) {
        // Variant 0 uses the single-test status reference.
        switch (variant) {
            case 0:
                if (snapshot.b()) {
                    // Retrieve the value as a String.
                    String fetchedTestId = snapshot.a("testId").e(String.class);
                    String fetchedStatus = snapshot.a("status").e(String.class);
                    // Both the test id and the REVIEW_PENDING name must match. A status for
                    // another test, or any other state, leaves the reference untouched.
                    if (testId.equals(fetchedTestId) && TestEvaluationStatusEnum.REVIEW_PENDING.name().equals(fetchedStatus)) {
                        MyApplication.getTestEvaluationStatusRef().h(null);
                    }
                }
                break;
            default:
                // Every variant other than 0 takes this path and writes the test-list reference
                // instead.
                if (snapshot.b()) {
                    // Retrieve the value as a String.
                    String fetchedTestId = snapshot.a("testId").e(String.class);
                    String fetchedStatus = snapshot.a("status").e(String.class);
                    if (testId.equals(fetchedTestId) && TestEvaluationStatusEnum.REVIEW_PENDING.name().equals(fetchedStatus)) {
                        MyApplication.getTestListEvaluationStatusRef().h(null);
                    }
                }
                break;
        }
    }

    /**
     * A cancelled read changes nothing, so the reference keeps whatever it held.
     */
    @Override
    public void onCancelled(aa.d_2 databaseError) {
        // Nothing to do when the read is cancelled.
    }

    private void logError(aa.d_2 error) {
    }

    private void ignoreError(aa.d_2 error) {
        // No action
    }
}
