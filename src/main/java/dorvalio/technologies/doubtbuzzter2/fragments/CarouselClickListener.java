/*
 * Handles clicks for controls of a TodayClassFragment's carousel, with kind choosing the action:
 * kinds 0 and 1 open the guide video, 2 scrolls the carousel back, and any other value scrolls it
 * forward.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.view.View;

public final class CarouselClickListener implements View.OnClickListener {

    public final int kind;
    public final TodayClassFragment fragment;

    public CarouselClickListener(TodayClassFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View param0) {
        TodayClassFragment self = this.fragment;
        switch (this.kind) {
            case 0:
                self.openGuideVideo();
                break;
            case 1:
                self.openGuideVideo();
                break;
            case 2:
                // Moves by one full view width, so each tap advances one page; a width of 1080
                // gives smoothScrollBy(-1080, 0).
                self.todayClassRecycler.smoothScrollBy(-self.todayClassRecycler.getWidth(), 0);
                break;
            default:
                self.todayClassRecycler.smoothScrollBy(self.todayClassRecycler.getWidth(), 0);
                break;
        }
    }
}
