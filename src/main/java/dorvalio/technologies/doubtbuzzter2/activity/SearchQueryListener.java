/*
 * Copies every search text change and submission into DoubtHistoryActivity.searchQuery and asks it
 * to schedule a refresh.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.appcompat.widget.SearchView;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final DoubtHistoryActivity activity;

    public SearchQueryListener(DoubtHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        activity.searchQuery = newText;
        activity.scheduleRefresh();
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String newText) {
        activity.searchQuery = newText;
        activity.scheduleRefresh();
        // Returning false lets SearchView also run its default submit action.
        return false;
    }
}
