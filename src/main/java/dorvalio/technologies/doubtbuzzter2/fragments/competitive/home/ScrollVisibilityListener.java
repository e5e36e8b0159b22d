/*
 * Shows or hides the floating button and header of the home screen based on scroll position. The
 * fragment's scrollState acts as a two-state latch, so the hide animation runs once each time the
 * view leaves the top area.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Scroll-change listener for the home scroll view: shows the floating button and the
 * header near the top and hides them once the user scrolls further.
 */
public final class ScrollVisibilityListener implements View.OnScrollChangeListener {

    public final CompetitiveHomeFragment fragment;

    public ScrollVisibilityListener(CompetitiveHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        CompetitiveHomeFragment fragment = this.fragment;
        // The view counts as at the top only when all four coordinates, old and new, are under 120
        // pixels. For example, a move from y 100 to y 130 counts as scrolled.
        if (scrollX < 120 && scrollY < 120 && oldScrollX < 120 && oldScrollY < 120) {
            fragment.scrollState = 0;
            fragment.floatingButton.setVisibility(View.VISIBLE);
            fragment.headerLayout.setVisibility(View.VISIBLE);
        } else {
            // Hiding runs only on the first event after leaving the top, and scrollState 1 then
            // blocks repeats. Both branches hide the button the same way, but only the toggled
            // branch also clears fabToggled.
            if (fragment.scrollState == 0) {
                fragment.headerLayout.setVisibility(View.GONE);
                if (fragment.fabToggled) {
                    Animation animation = AnimationUtils.loadAnimation(fragment.getContext(), 2130772002);
                    fragment.floatingButton.setVisibility(View.INVISIBLE);
                    fragment.floatingButton.setAnimation(animation);
                    fragment.fabToggled = Boolean.FALSE;
                } else {
                    Animation animation = AnimationUtils.loadAnimation(fragment.getContext(), 2130772002);
                    fragment.floatingButton.setVisibility(View.INVISIBLE);
                    fragment.floatingButton.setAnimation(animation);
                }
            }
            fragment.scrollState = 1;
        }
    }
}
