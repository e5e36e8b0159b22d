/*
 * Firebase value listener that clears a test evaluation status entry once it shows the given test
 * as pending review. For each snapshot that exists, it reads the testId and status children. Only
 * when the id matches the one given at construction and the status equals REVIEW_PENDING's name
 * does it write null to a status reference obtained from MyApplication. Variant 0 clears the test
 * evaluation status reference, and any other variant clears the test list one.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.TestEvaluationStatusEnum;

public final class ReviewPendingListener implements ValueEventListener {

    public final int variant;
    public final String testId;

    public ReviewPendingListener(String testId, int variant) {
        this.variant = variant;
        this.testId = testId;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        switch (variant) {
            case 0:
                if (snapshot.exists()) {
                    // Retrieve the value as a String.
                    String fetchedTestId = snapshot.child("testId").getValue(String.class);
                    String fetchedStatus = snapshot.child("status").getValue(String.class);
                    // Calling equals on the constructor's testId means a missing testId child
                    // simply fails the match, but the constructor argument itself must be
                    // non-null.
                    if (testId.equals(fetchedTestId) && TestEvaluationStatusEnum.REVIEW_PENDING.name().equals(fetchedStatus)) {
                        MyApplication.getTestEvaluationStatusRef().setValue(null);
                    }
                }
                break;
            default:
                if (snapshot.exists()) {
                    // Retrieve the value as a String.
                    String fetchedTestId = snapshot.child("testId").getValue(String.class);
                    String fetchedStatus = snapshot.child("status").getValue(String.class);
                    if (testId.equals(fetchedTestId) && TestEvaluationStatusEnum.REVIEW_PENDING.name().equals(fetchedStatus)) {
                        MyApplication.getTestListEvaluationStatusRef().setValue(null);
                    }
                }
                break;
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Nothing to do when the read is cancelled.
    }

    private void logError(DatabaseError error) {
    }

    private void ignoreError(DatabaseError error) {
        // No action
    }
}
