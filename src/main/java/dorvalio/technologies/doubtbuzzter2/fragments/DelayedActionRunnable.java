/*
 * Repositions the pager of the CarouselFragment that owns the target listener, without animation.
 * Action 0 jumps to the index equal to the carousel list's size, and any other action jumps to
 * index 1.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import pager.PageChangeListener;

public final class DelayedActionRunnable implements Runnable {
    public final PageChangeListener target;
    public final int action;

    public DelayedActionRunnable(PageChangeListener target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only 0 is tested, so every other action code, not just 1, takes the default branch.
        switch (this.action) {
            case 0:
                CarouselFragment carouselFragment = (CarouselFragment) this.target.owner;
                carouselFragment.viewPager.setCurrentItem(carouselFragment.carouselList.size(), false);
                break;
            default:
                ((CarouselFragment) this.target.owner).viewPager.setCurrentItem(1, false);
        }

    }
}
