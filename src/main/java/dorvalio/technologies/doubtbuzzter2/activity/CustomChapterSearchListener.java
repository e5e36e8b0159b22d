/*
 * Filters the chapter list adapter live as the search text changes.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.appcompat.widget.SearchView;

import app.adapter.ChapterListAdapter;

public final class CustomChapterSearchListener implements SearchView.OnQueryTextListener {
    public final CustomChapterListActivity activity;

    public CustomChapterSearchListener(CustomChapterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String searchText) {
        ChapterListAdapter adapter = this.activity.chapterAdapter;
        // The adapter may not exist yet before the chapters load, so typing before then is
        // ignored.
        if (adapter != null) {
            adapter.filter.filter(searchText);
        }
        // Returning false leaves SearchView's default handling in place.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String searchText) {
        return false;
    }
}
