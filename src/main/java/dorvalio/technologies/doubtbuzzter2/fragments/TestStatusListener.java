/*
 * Watches a Realtime Database node through Firebase value events. On each change it reads the
 * node's testId and status children and deletes the node by writing null. This happens only when
 * the testId matches the one given at construction and the status is the name of REVIEW_PENDING.
 * Both branches run the same check and differ only in which reference they clear. Cancellation is
 * not handled.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.TestEvaluationStatusEnum;

/**
 * Clears the evaluation status node when the watched test is reported as REVIEW_PENDING.
 * type = 0   : single-test node  (MyApplication.getTestEvaluationStatusRef)
 * other type : list node          (MyApplication.getTestListEvaluationStatusRef)
 */
public final class TestStatusListener implements ValueEventListener {


    public final String  testId;
    public final int     type;

    public TestStatusListener(String testId, int type) {
        this.testId = testId;
        this.type   = type;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        switch (type) {

            case 0:
                // A missing node returns early, which also ends the extra callback that follows
                // this listener's own null write.
                if (!snapshot.exists()) return;
                String firebaseTestId = snapshot.child("testId").getValue(String.class);
                String status          = snapshot.child("status").getValue(String.class);

                // testId is the receiver, so a missing child value (null) simply fails the match.
                // The field itself must be non-null.
                if (testId.equals(firebaseTestId)
                        && TestEvaluationStatusEnum.REVIEW_PENDING.name().equals(status)) {
                    MyApplication.getTestEvaluationStatusRef().setValue(null);

                }
                break;

            default:
                if (!snapshot.exists()) return;

                String firebaseTestId1 = snapshot.child("testId").getValue(String.class);
                String status1          = snapshot.child("status").getValue(String.class);

                if (testId.equals(firebaseTestId1)
                        && TestEvaluationStatusEnum.REVIEW_PENDING.name().equals(status1)) {
                    MyApplication.getTestListEvaluationStatusRef().setValue(null);
                }
                break;
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
