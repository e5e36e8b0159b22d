/*
 * Click handler for the batch screen. Type 0 runs the activity's back handling, and any other type
 * expands the search view to full width and hides the title. BatchListResponseListener.onClose
 * shows the title again.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import android.view.View;

public final class NavigationOrSearchClickListener implements View.OnClickListener {
    public final int type;
    public final ChapterListByBatchActivity chapterListByBatchActivity;

    public NavigationOrSearchClickListener(ChapterListByBatchActivity chapterListByBatchActivity, int type) {
        this.type=type;
        this.chapterListByBatchActivity = chapterListByBatchActivity;
    }
    
    @Override
    public void onClick(View view) {
        ChapterListByBatchActivity chapterListByBatchActivity= this.chapterListByBatchActivity;
        switch (type){
            case 0:
                int requestCode = chapterListByBatchActivity.REQUEST_CODE;
                chapterListByBatchActivity.onBackPressed();
                break;
            default:
                // setIconified(false) opens the text field instead of showing only the search
                // icon.
                chapterListByBatchActivity.searchView.setIconified(false);
                chapterListByBatchActivity.searchView.setMaxWidth(Integer.MAX_VALUE);
                chapterListByBatchActivity.titleView.setVisibility(View.GONE);
        }
    }
}
