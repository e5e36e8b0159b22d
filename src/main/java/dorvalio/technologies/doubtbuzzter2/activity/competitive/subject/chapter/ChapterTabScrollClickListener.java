/*
 * Click handler for the subject chapter screen, with an action chosen by type. Types 0 and 1
 * scroll the tab strip one visible width toward the start or the end. Any other type expands the
 * search view to full width, hides the title and logs a search-click analytics event with no
 * parameters. SubjectChapterResponseListener.onClose makes the title visible again.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import java.util.HashMap;

public final class ChapterTabScrollClickListener implements View.OnClickListener {

    public final int type;
    public final ChapterListBySubjectsActivity chapterListBySubjectsActivity;

    public ChapterTabScrollClickListener(ChapterListBySubjectsActivity chapterListBySubjectsActivity, int type) {
        this.type=type;
        this.chapterListBySubjectsActivity = chapterListBySubjectsActivity;
    }

    @Override
    public void onClick(View view) {
        ChapterListBySubjectsActivity chapterListBySubjectsActivity= this.chapterListBySubjectsActivity;
        switch (type){
            case 0:
                // Scrolling by the strip's own width moves one screenful: a 360px-wide strip moves
                // 360px back toward the start. The scroll view stops at its edges.
                int scrollAmount = chapterListBySubjectsActivity.tabLayout.getWidth();
                chapterListBySubjectsActivity.tabLayout.smoothScrollBy(-scrollAmount, 0);
                break;
            case 1:
                scrollAmount = chapterListBySubjectsActivity.tabLayout.getWidth();
                chapterListBySubjectsActivity.tabLayout.smoothScrollBy(scrollAmount, 0);
                break;
            default:
                int activityID = chapterListBySubjectsActivity.ACTIVITY_ID;
                try {
                    chapterListBySubjectsActivity.searchView.setIconified(false);
                    // Integer.MAX_VALUE removes the search view's width cap, so it can take all
                    // the width its parent allows.
                    chapterListBySubjectsActivity.searchView.setMaxWidth(Integer.MAX_VALUE);

                    chapterListBySubjectsActivity.titleView.setVisibility(View.GONE);
                    // A throw from any earlier step skips the rest; for example, a search view
                    // failure leaves the title visible and logs no event.
                    MyApplication.logFirebaseEventWithParams("one_shot_lecture_search_click", new HashMap<>());
                } catch (Exception e) {
                    // ignored
                }
        }
    }
}
