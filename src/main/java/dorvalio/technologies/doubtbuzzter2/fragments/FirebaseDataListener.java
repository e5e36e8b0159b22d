/*
 * Listens for Firebase Realtime Database value events; both kind values take the same path in each
 * callback, reading the snapshot value on a change and logging on cancellation.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import android.util.Log;

public final class FirebaseDataListener implements ValueEventListener {

    public final int kind;

    public FirebaseDataListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDataChange(DataSnapshot param0) {
        switch (this.kind) {
            case 0:
                param0.getValue();
                break;
            default:
                param0.getValue();
                break;
        }
    }

    @Override
    public final void onCancelled(DatabaseError param0) {
        switch (this.kind) {
            case 0:
                // Logs the error details under the Firebase tag when the read is cancelled, for
                // example when the database denies permission.
                Log.e("Firebase", "Error fetching data: " + param0.getDetails());
                break;
            default:
                Log.e("Firebase", "Error fetching data: " + param0.getDetails());
                break;
        }
    }
}
