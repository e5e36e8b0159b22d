package app.net;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;

import app.rpc.RpcCall;
import app.store.DocumentRef;
import app.work.lifecycle.AppLog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * One listener for several tasks, chosen by kind; the result type depends on it: an RpcCall for 0,
 * a String for 1, a DocumentRef for 5.
 */
public final class SuccessHandler implements OnSuccessListener {
    public final int kind;

    public SuccessHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object o) {
        switch (kind) {
            // Performs a half-close postponed until the task supplying the call completed.
            case 0:
                ((RpcCall) o).halfClose();
                break;
            case 1: {
                String id = (String) o;
                AppLog.info("Starting InAppMessaging runtime with Installation ID " + id);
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
                DocumentRef snapshot = (DocumentRef) o;
                Log.d("PdfViewerActivity", "Firestore updated: " + snapshot.key.path.asString());
                break;
            }
            // Like kind 4, any other kind records the subscription flag.
            default:
                MyApplication.saveData(Boolean.TRUE, "subscribed-firebase-notification");
                break;
        }
    }
}
