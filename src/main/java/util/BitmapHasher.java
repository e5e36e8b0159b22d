package util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The full-screen wait shown while the home screen switches the user's course (type 1: to the
 * board classes, type 2: to NEET). Only one is shown at a time; stop, dismiss and reset close it.
 */
public final class BitmapHasher {
    private static Dialog dialog;
    /** The course type of the switch in progress, 0 when none. */
    public static int type;

    private BitmapHasher() {
    }

    public static void start(Context context, int courseType) {
        stop();
        type = courseType;
        Dialog wait = new Dialog(context);
        FrameLayout root = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        root.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        wait.setContentView(root);
        wait.setCancelable(false);
        if (wait.getWindow() != null) {
            wait.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        wait.show();
        dialog = wait;
    }

    public static void show(Context context, int courseType) {
        start(context, courseType);
    }

    public static void stop() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        type = 0;
    }

    public static void dismiss() {
        stop();
    }

    public static void reset() {
        stop();
    }
}
