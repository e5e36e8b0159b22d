package dialog;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Ends the player's "finding the answer" loading state: the shimmer stops and the message (what
 * is played next) is shown briefly.
 */
public final class DialogTask {
    public final Activity activity;
    public final String message;
    public final ShimmerFrameLayout shimmer;

    public DialogTask(Activity activity, String message, ShimmerFrameLayout shimmer) {
        this.activity = activity;
        this.message = message;
        this.shimmer = shimmer;
    }

    public void show() {
        if (shimmer != null) {
            shimmer.stopShimmer();
            shimmer.setVisibility(android.view.View.GONE);
        }
        if (!activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
