/*
 * Success callback whose action is fixed by kind. Kind 1 logs the installation ID, kinds 2 and 3
 * log that a notification was set, and kind 5 logs the updated document path. Kind 4 and any
 * unlisted kind save TRUE under the subscription key. The result is cast only for kinds 1 and 5.
 */
package app.net;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;

import com.google.firebase.firestore.DocumentReference;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * One listener for several tasks, chosen by kind; the result type depends on it: a String for 1,
 * a DocumentReference for 5.
 */
public final class SuccessHandler implements OnSuccessListener {
    public final int kind;

    public SuccessHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object o) {
        switch (kind) {
            case 1: {
                String id = (String) o;
                Log.i("FIAM.Headless", "Starting InAppMessaging runtime with Installation ID " + id);
                break;
            }
            case 2:
                Log.d("Notification", " Set");
                break;
            case 3: {
                Log.d("Notification", " Set");
                break;
            }
            case 4: {
                BottomNavigationView bottom_navigation = HomeScreen.bottomNavigationView;
                MyApplication.saveData(Boolean.TRUE, "subscribed-firebase-notification");
                break;
            }
            case 5: {
                // A result that is not a DocumentReference makes this cast throw
                // ClassCastException.
                DocumentReference snapshot = (DocumentReference) o;
                Log.d("PdfViewerActivity", "Firestore updated: " + snapshot.getPath());
                break;
            }
            // Does the same as kind 4, so any kind outside 1 to 5 still records the subscription.
            default:
                MyApplication.saveData(Boolean.TRUE, "subscribed-firebase-notification");
                break;
        }
    }
}
