/*
 * Forwards clicks on a tooltip container's actions. Type 0 calls the primary handler of the
 * container's callback, type 1 calls its help handler, and any other type dismisses the
 * container's popup window.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.view.View;
import android.widget.PopupWindow;

import tooltip.ComponentContainer;

public final class PopupActionClickListener implements View.OnClickListener {
    public final int type;

    public final ComponentContainer componentContainer;

    public PopupActionClickListener(ComponentContainer componentContainer, int type) {
        this.type = type;
        this.componentContainer = componentContainer;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // The container's callback is cast to AudioControlCallback, so any other type
                // throws ClassCastException. A null callback makes the click a no-op.
                AudioControlCallback audioControlCallback = this.componentContainer.callback;
                if (audioControlCallback != null) {
                    audioControlCallback.onPrimaryClick();
                    break;
                }
                break;
            case 1:
                // Type 1 reaches onHelpClick; onSecondaryClick is never called from this listener.
                AudioControlCallback audioControlCallback2 = this.componentContainer.callback;
                if (audioControlCallback2 != null) {
                    audioControlCallback2.onHelpClick();
                    break;
                }
                break;
            default:
                // Only the window the container currently holds is dismissed, and a null window
                // leaves the click without effect.
                PopupWindow popupWindow = this.componentContainer.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    break;
                }
                break;
        }
    }
}
