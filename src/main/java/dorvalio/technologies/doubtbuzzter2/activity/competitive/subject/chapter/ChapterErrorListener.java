/*
 * Handles Volley errors for the subject chapter screen and extends PlayerBase, whose constructor
 * gets the second activity and 3. The type fixed at construction chooses the reaction. Type 0 logs
 * a today-class failure and replaces the today task shimmer with its layout. Any other type shows
 * the error message in a long error snackbar on the root layout.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import com.android.volley.VolleyError;

import android.util.Log;
import android.view.View;

import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class ChapterErrorListener extends PlayerBase {

    public final int type;
    public final ChapterListBySubjectsActivity classNotesListActivity;

    /**
     * The first activity is kept for the handler, and the second goes only to the PlayerBase
     * constructor.
     */
    public ChapterErrorListener(ChapterListBySubjectsActivity activity, ChapterListBySubjectsActivity classNotesListActivity1, int type) {
        super(classNotesListActivity1, 3);
        this.type = type;
        classNotesListActivity = activity;
    }


    @Override
    public void onErrorMessage(VolleyError error) {
        ChapterListBySubjectsActivity classNotesListActivity = this.classNotesListActivity;
        switch (type) {
            case 0:
                int activityID = ChapterListBySubjectsActivity.ACTIVITY_ID;
                Log.e("ChapterListBySubjectsActivity", "getTodayClassData: Volley error occurred", error);

                classNotesListActivity.todaysTaskShimmer.stopShimmer();
                classNotesListActivity.todaysTaskShimmer.setVisibility(View.GONE);
                // The task layout is shown even on failure, so the section stops showing a loading
                // state.
                classNotesListActivity.todaysTaskLayout.setVisibility(View.VISIBLE);
                break;
            default:
                AppUtils.showErrorSnackbarLong(classNotesListActivity.rootLayout, error.getMessage());
        }
    }
}
