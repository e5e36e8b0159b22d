/*
 * LiveData observer that reports connectivity changes on the subject chapter screen with a
 * snackbar and then calls AppUtils.publishConnectionState with the new state. Each message appears
 * only while its stored flag in MyApplication is false: "connectionConnected" for going online and
 * "connectionDisconnected" for going offline.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import androidx.lifecycle.Observer;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class ConnectivityObserver implements Observer<Boolean> {

    public final ChapterListBySubjectsActivity classNotesListActivity;

    public ConnectivityObserver(ChapterListBySubjectsActivity classNotesListActivity) {
        this.classNotesListActivity = classNotesListActivity;
    }

    @Override
    public void onChanged(Boolean isConnected) {
        int activityID = ChapterListBySubjectsActivity.ACTIVITY_ID;
        ChapterListBySubjectsActivity classNotesListActivity= this.classNotesListActivity;
        // The Boolean is unboxed here, so the observed LiveData must not post null.
        if (isConnected) {
            if (!MyApplication.getBoolean("connectionConnected")) {
                AppUtils.showInfoSnackbarShort(classNotesListActivity.rootLayout, classNotesListActivity.getString(R.string.online));
                AppUtils.publishConnectionState(true);
            }

        } else if (!MyApplication.getBoolean("connectionDisconnected")) {
            AppUtils.showErrorSnackbarLong(classNotesListActivity.rootLayout, classNotesListActivity.getString(R.string.please_check_your_connection));
            AppUtils.publishConnectionState(false);
        }
    }
}
