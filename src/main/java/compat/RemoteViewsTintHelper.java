package compat;

import android.content.res.ColorStateList;
import android.os.Build;
import android.widget.RemoteViews;

import dorvalio.technologies.doubtbuzzter2.R;

/**
 * Tints the background of the call-to-action button of a custom notification (R.id.cta_text,
 * NotificationHelper.setupButton). RemoteViews.setColorStateList exists from API 31; older
 * releases keep the drawable's own colour.
 */
public final class RemoteViewsTintHelper {
    private RemoteViewsTintHelper() {
    }

    public static void setBackgroundTint(RemoteViews views, ColorStateList tint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            views.setColorStateList(R.id.cta_text, "setBackgroundTintList", tint);
        }
    }
}
