/*
 * Reacts to RecyclerView scrolling inside a HomeFragment, with kind picking the behaviour: kind 0
 * recomputes the left and right arrow visibility on homeRecycler, kind 1 posts a UiTask carrying
 * the first visible position, and any other kind hands off to the fragment's updateScrollArrows.
 * Every branch calls the base onScrolled first.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.core.UiTask;

public final class CarouselScrollListener extends RecyclerView.OnScrollListener {

    public final int kind;
    public final HomeFragment fragment;

    public CarouselScrollListener(HomeFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView param0, int param1, int param2) {
        HomeFragment self = this.fragment;
        switch (this.kind) {
            case 0: {
                super.onScrolled(param0, param1, param2);

                LinearLayoutManager layoutManager = (LinearLayoutManager) self.homeRecycler.getLayoutManager();
                // While no layout manager or adapter is attached, the arrows keep their current
                // visibility.
                if (layoutManager != null && self.homeRecycler.getAdapter() != null) {
                    int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                    int totalCount = self.homeRecycler.getAdapter().getItemCount();


                    // With 5 items and positions 0 to 2 fully visible, the left arrow is GONE and
                    // the right one VISIBLE; when no item is fully visible the position is -1,
                    // which hides the left arrow.
                    self.scrollLeftArrow.setVisibility(firstVisible > 0 ? View.VISIBLE : View.GONE);

                    self.scrollRightArrow.setVisibility(lastVisible < totalCount - 1 ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 1: {
                super.onScrolled(param0, param1, param2);

                RecyclerView.LayoutManager lm = param0.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    // Holds the first visible position, counting a partly visible item; other
                    // layout manager types post nothing.
                    int lastVisible = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();

                    // post queues the task on the view's message queue, so it runs after this
                    // scroll callback returns.
                    param0.post(new UiTask(this, lastVisible, 10));
                }
                break;
            }
            default:
                super.onScrolled(param0, param1, param2);
                self.updateScrollArrows();
                break;
        }
    }
}
