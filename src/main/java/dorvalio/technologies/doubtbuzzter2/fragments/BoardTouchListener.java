/*
 * Turns touch-down on the carousel list into a pause of its auto-scroll, and touch-up or cancel
 * into a resume, by setting the owner's isPaused flag and calling its stop or start method.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.view.MotionEvent;

// Pauses the carousel's auto-scroll while the list is being touched.
public final class BoardTouchListener implements androidx.recyclerview.widget.RecyclerView.OnItemTouchListener {

    public final CarouselFragment owner;

    public BoardTouchListener(CarouselFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInterceptTouchEvent(androidx.recyclerview.widget.RecyclerView rv, MotionEvent e) {
        switch(e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.isPaused = true;
                owner.stopAutoScroll();
                break;

            case MotionEvent.ACTION_UP:
            // Cancel is handled like up, so auto-scroll also resumes when a gesture is taken over
            // or aborted.
            case MotionEvent.ACTION_CANCEL:
                owner.isPaused = false;
                owner.startAutoScroll();
                break;
        }
        // Returning false never claims the gesture, so the list still scrolls normally and
        // onTouchEvent here is never called.
        return false;
    }

    @Override
    public void onTouchEvent(androidx.recyclerview.widget.RecyclerView rv, MotionEvent e) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {}
}
