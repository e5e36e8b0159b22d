/*
 * Handles search focus on the chapter list. A pending clearQueryOnFocus request empties the query
 * on the next focus change, whether focus is gained or lost, and is then reset. Otherwise, losing
 * focus collapses the search view back to its icon.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

public final class SearchFocusListener2 implements View.OnFocusChangeListener {

    public final ChapterListActivity activity;

    public SearchFocusListener2(ChapterListActivity chapterListActivity) {
        this.activity = chapterListActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        ChapterListActivity chapterListActivity = this.activity;
        if (chapterListActivity.clearQueryOnFocus) {
            chapterListActivity.clearQueryOnFocus = false;
            chapterListActivity.searchView.setQuery("", true);
        } else if (!z) {
            chapterListActivity.searchView.setIconified(true);
        }
    }
}
