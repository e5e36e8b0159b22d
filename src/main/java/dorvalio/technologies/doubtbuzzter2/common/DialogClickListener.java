package dorvalio.technologies.doubtbuzzter2.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Buttons of FullScreenImageDialog. Kind 0: the popup's update button, which closes it and
 * restarts the host screen (FullScreenImageDialog.dismissAndRestart); 1: the popup's cross;
 * 2: the close button of the full-screen image. 1 and 2 only dismiss.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final FullScreenImageDialog dialog;
    public final int kind;

    public DialogClickListener(FullScreenImageDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            FullScreenImageDialog.dismissAndRestart(dialog, hostActivity(dialog.getContext()));
            return;
        }
        dialog.dismiss();
    }

    /** The dialog's context is usually a theme wrapper around the activity; unwraps it. */
    private static Context hostActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) return current;
            current = ((ContextWrapper) current).getBaseContext();
        }
        return context;
    }
}
