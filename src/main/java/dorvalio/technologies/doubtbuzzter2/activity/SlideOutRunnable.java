/*
 * Runs one step of an animated rotating banner. It slides a title text and an icon upward out of
 * view and, once the slide has finished, hands all the banner state to a RotatingBannerRunnable on
 * the same Handler. Mode 0 uses a 200 ms slide and passes mode 0 on; any other mode uses 100 ms
 * and passes mode 1. The arrays and the layout are passed on as the same objects, so later steps
 * share them.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class SlideOutRunnable implements Runnable {
    public final int mode;
    public final TextView titleView;
    public final ImageView iconView;
    public final Handler handler;
    public final String[] codes;
    public final int[] ids;
    public final Integer[] firstItems;
    public final ConstraintLayout layout;
    public final Integer[] secondItems;

    public SlideOutRunnable(TextView titleView, ImageView iconView,
                            Handler handler, String[] codes, int[] ids, Integer[] firstItems, ConstraintLayout layout, Integer[] secondItems, int mode) {
        this.mode = mode;
        this.titleView = titleView;
        this.iconView = iconView;
        this.handler = handler;
        this.codes = codes;
        this.ids = ids;
        this.firstItems = firstItems;
        this.layout = layout;
        this.secondItems = secondItems;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TextView titleView = this.titleView;
                // Each view moves up by its own current height. A title 40 px tall ends at
                // translationY -40, just above its original top.
                titleView.animate().translationY(-titleView.getHeight()).setDuration(200L).start();
                ImageView iconView = this.iconView;
                iconView.animate().translationY(-iconView.getHeight()).setDuration(200L).start();
                final TextView finalTitleView = titleView;
                final String[] finalCodes = codes;
                final int[] finalIds = ids;
                final Integer[] finalFirstItems = firstItems;
                final ImageView finalIconView = iconView;
                final Integer[] finalSecondItems = secondItems;
                final Handler finalHandler = handler;
                final ConstraintLayout finalLayout = layout;
                // The post delay equals the 200 ms animation duration, so the next runnable starts
                // once both views have finished sliding out. This runnable is passed along as
                // well.
                handler.postDelayed(new RotatingBannerRunnable(this, finalTitleView, finalCodes, finalIds, finalIconView, finalFirstItems, finalLayout, finalSecondItems, finalHandler, 0), 200L);
                return;
            default:
                TextView titleView2 = this.titleView;
                titleView2.animate().translationY(-titleView2.getHeight()).setDuration(100L).start();
                ImageView iconView2 = this.iconView;
                iconView2.animate().translationY(-iconView2.getHeight()).setDuration(100L).start();
                final TextView finalTitleView2 = titleView2;
                final String[] finalCodes2 = codes;
                final int[] finalIds2 = ids;
                final Integer[] finalFirstItems2 = firstItems;
                final ImageView finalIconView2 = iconView2;
                final Integer[] finalSecondItems2 = secondItems;
                final Handler finalHandler2 = handler;
                final ConstraintLayout finalLayout2 = layout;
                // Same sequence with a shorter 100 ms slide and delay, tagging the follow-up
                // runnable with mode 1.
                handler.postDelayed(new RotatingBannerRunnable(this, finalTitleView2, finalCodes2, finalIds2, finalIconView2, finalFirstItems2, finalLayout2, finalSecondItems2, finalHandler2, 1), 100L);
                return;
        }
    }
}
