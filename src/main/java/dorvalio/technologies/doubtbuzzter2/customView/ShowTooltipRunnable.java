/*
 * Shows a tooltip through a ComponentContainer at the anchor view's screen position, measured at
 * the moment it runs.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.MyTooltipDto;

import tooltip.ComponentContainer;

public final class ShowTooltipRunnable implements Runnable {
    public final View anchorView;
    public final MyTooltipDto tooltip;
    public final ComponentContainer componentContainer;

    public ShowTooltipRunnable(ComponentContainer componentContainer, View anchorView, MyTooltipDto tooltip) {
        this.componentContainer = componentContainer;
        this.anchorView = anchorView;
        this.tooltip = tooltip;
    }

    @Override
    public final void run() {
        View view = this.anchorView;
        MyTooltipDto myTooltipDto = this.tooltip;
        ComponentContainer componentContainer = this.componentContainer;
        try {
            int[] location = new int[2];
            // The array holds x then y of the anchor's top-left corner in screen coordinates,
            // which showAt receives in that order.
            view.getLocationOnScreen(location);
            componentContainer.showAt(location[0], location[1], myTooltipDto);
        } catch (Exception e) {
            // A failure is logged at debug level, and in that case the tooltip is not shown.
            Log.d("showWithAnchorView: ", e.getMessage());
        }
    }
}
