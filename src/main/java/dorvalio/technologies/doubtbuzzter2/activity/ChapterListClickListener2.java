/*
 * Routes a click to one of two ChapterListActivity actions, chosen by the integer given at
 * construction.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

public final class ChapterListClickListener2 implements View.OnClickListener {
    public final int action;
    public final ChapterListActivity activity;

    public ChapterListClickListener2(ChapterListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Action 0 acts as a back press; any other value dismisses the activity's lock dialog.
        switch (action) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                activity.lockDialog.dismiss();
                break;
        }
    }

}
