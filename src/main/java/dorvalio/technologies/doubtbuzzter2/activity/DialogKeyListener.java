package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import feedback.BackHandler;

/**
 * Back key on the lecture feedback dialogs: kind 1 (the reasons sheet) closes it without
 * feedback, any other kind (the thank-you popup) continues as its close icon does.
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final Object handler;
    public final int kind;

    public DialogKeyListener(Object handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        dialog.dismiss();
        switch (kind) {
            case 1:
                ((BackHandler) handler).handleBack();
                return true;
            default:
                ((VideoPlaybackToggle) handler).updateState();
                return true;
        }
    }
}
