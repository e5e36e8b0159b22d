/*
 * Logs the outcome of a Firebase Realtime Database removal of an expired poster: a non-null
 * DatabaseError means it failed, and null means it succeeded.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import android.util.Log;

public final class PosterRemovalCallback implements DatabaseReference.CompletionListener {
    @Override
    public final void onComplete(final DatabaseError error, final DatabaseReference ref) {
        if (error != null) {
            Log.e("y", "Failed to remove expired poster: " + error.getMessage());
        } else {
            Log.d("y", "Poster removed successfully");
        }
    }
}
