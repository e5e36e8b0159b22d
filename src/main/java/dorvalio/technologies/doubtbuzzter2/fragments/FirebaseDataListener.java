package dorvalio.technologies.doubtbuzzter2.fragments;

import android.util.Log;

/**
 * Both kinds act the same. A change reads the snapshot value without keeping it, and a cancel only
 * logs the error details under the Firebase tag.
 */
public final class FirebaseDataListener implements database.DataChangeListener {

    public final int kind;

    public FirebaseDataListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDataChange(database.DataSnapshotResult param0) {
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
    public final void onCancelled(database.DataError param0) {
        switch (this.kind) {
            case 0:
                Log.e("Firebase", "Error fetching data: " + param0.details);
                break;
            default:
                Log.e("Firebase", "Error fetching data: " + param0.details);
                break;
        }
    }
}
