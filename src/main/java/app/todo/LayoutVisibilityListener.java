/*
 * Runs after every global layout pass of the view tree it is registered on; in mode 0 it shows the
 * fragment's next card only while the recycler can scroll up or down.
 */
package app.todo;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Picks the branch in onGlobalLayout and decides how target is cast; modes other than 0 do
     * nothing.
     */
    public final int mode;
    public final Object target;

    public LayoutVisibilityListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {

        switch (mode) {

            case 0:

                TodoStepsFragment f = (TodoStepsFragment) target;

                // A negative direction tests scrolling toward the top and a positive one toward
                // the bottom, so either being true means some rows are off screen.
                boolean canUp = f.recycler.canScrollVertically(-1);
                boolean canDown = f.recycler.canScrollVertically(1);

                boolean hasOverflow = canUp || canDown;

                // The "next" card is only needed when the list does not fit on screen
                f.nextCard.setVisibility(
                        hasOverflow ? View.VISIBLE : View.GONE
                );

                break;

        }
    }
}
