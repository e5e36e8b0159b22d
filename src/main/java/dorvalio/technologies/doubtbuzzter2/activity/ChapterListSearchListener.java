package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.appcompat.widget.SearchView;

/**
 * Filters the chapter list as the search text changes and on submit.
 */
public final class ChapterListSearchListener implements SearchView.OnQueryTextListener {
    public final ChapterListActivity activity;

    public ChapterListSearchListener(ChapterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        filter(query);
        return true;
    }

    private void filter(String query) {
        if (activity.adapter != null) {
            activity.adapter.getFilter().filter(query);
        }
    }
}
