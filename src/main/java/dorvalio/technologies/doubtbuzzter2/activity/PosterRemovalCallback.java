package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

/**
 * A non-null error means the expired poster was not removed; null means it was.
 */
public final class PosterRemovalCallback implements aa.f_2 {
    @Override
    public final void a(final aa.d_2 error) {
        if (error != null) {
            Log.e("y", "Failed to remove expired poster: " + error.b);
        } else {
            Log.d("y", "Poster removed successfully");
        }
    }
}
