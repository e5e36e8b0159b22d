/*
 * Turns clicks on the custom chapter list screen into actions, with the mode picking the action.
 * Mode 0 goes back and mode 1 opens the subscription screen. Mode 2 closes the lock dialog, mode 3
 * opens the custom form for the current subject, and any other mode closes the popup dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.view.View;

public final class CustomChapterClickListener implements View.OnClickListener {
    public final int mode;
    public final CustomChapterListActivity activity;

    public CustomChapterClickListener(CustomChapterListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CustomChapterListActivity chapterActivity = activity;
        switch (mode) {
            case 0:
                {
                    int state = CustomChapterListActivity.STATE_INITIAL;
                    chapterActivity.onBackPressed();
                    return;
                }
            case 1:
                // The subscription screen opens only when the activity's completed flag is set.
                // Otherwise the click does nothing and the lock dialog stays open.
                if (chapterActivity.completed) {
                    chapterActivity.lockDialog.cancel();
                    chapterActivity.lockDialog.dismiss();
                    Intent i1 = new Intent(chapterActivity, CampaignSubscriptionActivity.class);
                    chapterActivity.startActivity(i1);
                }
                return;
            case 2:
                chapterActivity.lockDialog.dismiss();
                return;
            case 3:
                {
                    int state = CustomChapterListActivity.STATE_INITIAL;
                    Intent t8 = new Intent(chapterActivity, CustomFormActivity.class);
                    // The form screen reads the subject under the "SubjectName" extra.
                    t8.putExtra("SubjectName", chapterActivity.subjectName);
                    chapterActivity.startActivity(t8);
                    return;
                }
            default:
                chapterActivity.popupDialog.dismiss();
                return;
        }
    }
}
