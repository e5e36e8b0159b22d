/*
 * Passes each change of the chapter search text to the list adapter's filter and records on the
 * activity whether a search is active; submitting does nothing extra.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.appcompat.widget.SearchView;

import app.adapter.ChapterListAdapter;

public final class SearchResultViewHolder implements SearchView.OnQueryTextListener {
    public final ChapterListActivity chapterListActivity;

    public SearchResultViewHolder(ChapterListActivity chapterListActivity) {
        this.chapterListActivity = chapterListActivity;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        // searchFlag becomes true for any non-empty text and false once the text is cleared. It is
        // updated even while the adapter is null, and only the filtering is skipped. Returning
        // false leaves default handling to SearchView.
        if (str.length() > 0) {
            this.chapterListActivity.searchFlag = true;
        } else {
            this.chapterListActivity.searchFlag = false;
        }
        ChapterListAdapter chapterListAdapter = this.chapterListActivity.adapter;
        if (chapterListAdapter != null) {
            chapterListAdapter.filter.filter(str);
            return false;
        }
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        return false;
    }
}
