/*
 * Sends the batch screen's search text to the activity's static filterFragments, both on submit
 * and on every change, so filtering follows typing and an emptied box passes an empty query. Both
 * methods return true to mark the event as handled, so SearchView skips its default action.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import androidx.appcompat.widget.SearchView;

public final class BatchSearchQueryListener implements SearchView.OnQueryTextListener {

    public final ChapterListByBatchActivity chapterListByBatchActivity;

    public BatchSearchQueryListener(ChapterListByBatchActivity chapterListByBatchActivity) {
        this.chapterListByBatchActivity = chapterListByBatchActivity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ChapterListByBatchActivity.filterFragments(chapterListByBatchActivity, query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        query.isEmpty();
        ChapterListByBatchActivity chapterListByBatchActivity= this.chapterListByBatchActivity;
        int requestCode = chapterListByBatchActivity.REQUEST_CODE;
        ChapterListByBatchActivity.filterFragments(chapterListByBatchActivity, query);
        return true;
    }
}
