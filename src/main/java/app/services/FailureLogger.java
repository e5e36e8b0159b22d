/*
 * Logs failures of asynchronous Play services tasks, with tag and message fixed by the kind given
 * at construction. The cases cover a data push, a storage upload, a download URL lookup, a
 * document update, the phone-number hint and the SMS retriever; the phone-hint case also sends an
 * analytics event carrying the selected course and the error text.
 */
package app.services;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;

/**
 * The kind value picks the failure handler. Values 2 to 7 each log a fixed message; any other value
 * does nothing.
 */
public final class FailureLogger  implements OnFailureListener {
    /**
     * Fixed per instance, so one FailureLogger handles a single kind of failure.
     */
    public final int kind;

    public FailureLogger(int kind) {

        this.kind =   kind;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch(kind) {
            case 2:  {
                BottomNavigationView bottomNav = HomeScreen.bottomNavigationView;
                // Only the exception's message is logged here, without the stack trace that the
                // other cases get by passing exc.
                Log.e("FIREBASE_TOPPERS_NOTES", "Failed to push data: " + exc.getMessage());
                break;
            }
            case 3: {
                int i = PdfViewerActivity.INITIAL_COUNTER;
                Log.e("PdfViewerActivity", "Firebase Storage upload failed", exc);
                break;
            }
            case 4: {
                int i3 = PdfViewerActivity.INITIAL_COUNTER;
                Log.e("PdfViewerActivity", "Failed to get download URL", exc);
                break;
            }
            case 5: {
                int i4 = PdfViewerActivity.INITIAL_COUNTER;
                Log.e("PdfViewerActivity", "Firestore update failed", exc);
                break;
            }
            case 6: {
                int i = UserAuthenticationActivity.DEFAULT_CODE;
                HashMap hashMap = new HashMap();
                // The event records which course was selected when the hint failed, read from
                // stored values.
                hashMap.put("course", MyApplication.getPreservedStringValue("selected_course_id"));
                // A null message becomes an empty string so the event always has an error value.
                hashMap.put("error", exc.getMessage() != null ? exc.getMessage() : "");
                MyApplication.logFirebaseEventWithParams("android_phone_bottom_sheet_view_fail", hashMap);
                Log.e("PhoneHint", "Failed to get phone hint intent", exc);
                break;
            }
            case 7: {
                // This failure is only logged; unlike the phone-hint case, no analytics event is
                // sent.
                Log.e("SmsRetriever", "Failed to start SMS Retriever", exc);
                break;
            }

        }
    }
}
