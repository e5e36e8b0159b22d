/*
 * Focus listener whose handler only reads a request or activity constant chosen by type, and
 * changes no view or state.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import android.view.View;

public final class ChapterFocusChangeListener implements View.OnFocusChangeListener {
    /**
     * 0 selects the batch screen's constant, and any other value selects the subject screen's.
     */
    public final int type;

    public ChapterFocusChangeListener(int type) {
        this.type=type;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (type){
            case 0:
                int requestCode = ChapterListByBatchActivity.REQUEST_CODE;
                break;
            default:
                int activityID = ChapterListBySubjectsActivity.ACTIVITY_ID;
        }
    }
}
