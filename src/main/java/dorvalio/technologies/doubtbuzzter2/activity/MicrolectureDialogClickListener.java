/*
 * Handles clicks from two dialogs of MicrolectureDetailActivity, and the mode fixed at
 * construction picks the branch. Mode 0 closes the locked-content dialog, opens the subscription
 * screen, rebinds the dialog's close icon, restores the saved chapter position, starts watching
 * connectivity and loads lecture data when online. Any other mode only dismisses the intro dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class MicrolectureDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final MicrolectureDetailActivity activity;

    public MicrolectureDialogClickListener(MicrolectureDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The mode never changes after construction: 0 selects the locked-dialog flow, and every
        // other value falls through to default.
        switch (this.mode) {
            case 0:
                MicrolectureDetailActivity detailActivity = this.activity;
                detailActivity.lockedDialog.cancel();
                detailActivity.lockedDialog.dismiss();
                detailActivity.startActivity(new Intent(detailActivity, CampaignSubscriptionActivity.class));
                ImageView iconClose = (ImageView) detailActivity.lockedDialog.findViewById(R.id.iconClose);
                iconClose.setOnClickListener(new MicrolectureClickListener(detailActivity, 1));
                // The position is stored per chapter name. A stored -1 is replaced with 0, so
                // position 0 is used instead.
                detailActivity.savedPosition = MyApplication.getIntData(detailActivity.chapterName);
                if (detailActivity.savedPosition == -1) {
                    detailActivity.savedPosition = 0;
                }
                new NetworkMonitor(detailActivity).observe(detailActivity, new ConnectionStateObserver(detailActivity, 17));
                if (AppUtils.isNetworkAvailable(detailActivity)) {
                    // A loadState of 1 marks that loading has already started, so repeated clicks
                    // while online do not request the microlectures and pseudo-live video again.
                    if (detailActivity.loadState != 1) {
                        detailActivity.loadState = 1;
                        detailActivity.loadMicrolectures(detailActivity.chapterId);
                        detailActivity.loadPseudoLiveVideo();
                    }
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        MyApplication.saveData(true, "connectionConnected");
                        MyApplication.saveData(false, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    MyApplication.saveData(true, "connectionConnected");
                    MyApplication.saveData(false, "connectionDisconnected");
                }
                return;
            default:
                this.activity.introDialog.dismiss();
                return;
        }
    }
}
