/*
 * Completion listener for a Play services Task. Variant 0 does nothing with the task, while 1 and
 * every other value log the registration token on success, or a warning with the task's exception
 * on failure.
 */
package dorvalio.technologies.doubtbuzzter2;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import util.ViewInflater;

public final class FcmTokenListener implements OnCompleteListener {
    public final int variant;

    public FcmTokenListener(int i) {
        this.variant = i;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.variant) {
            case 0:
                MyApplication application = MyApplication.instance;
                return;
            case 1:
                // Success is checked first because getResult on a failed task throws instead of
                // returning a value.
                if (!task.isSuccessful()) {
                    Log.w("FIREBASE_MESSAGING_TOKEN", "Fetching FCM registration token failed", task.getException());
                    return;
                } else {
                    // The result is cast to String, so the task must produce a string.
                    ViewInflater.logValue("TOKEN :: ", (String) task.getResult(), "FIREBASE_MESSAGING_TOKEN");
                    return;
                }
            default:
                if (!task.isSuccessful()) {
                    Log.w("FIREBASE_MESSAGING_TOKEN", "Fetching FCM registration token failed", task.getException());
                    return;
                } else {
                    ViewInflater.logValue("TOKEN :: ", (String) task.getResult(), "FIREBASE_MESSAGING_TOKEN");
                    return;
                }
        }
    }
}
