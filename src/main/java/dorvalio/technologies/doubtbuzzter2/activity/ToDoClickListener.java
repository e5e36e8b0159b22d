package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;

import org.apache.commons.lang3.StringUtils;

public final class ToDoClickListener implements View.OnClickListener {

    public final ToDoListMain main;
    public final int mode;

    public ToDoClickListener(ToDoListMain main, int mode) {
        this.mode = mode;
        this.main = main;
    }

    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:{
                int i2 = ToDoListMain.serialVersion;
                this.main.onBackPressed();
                break;
            }
            case 1:{
                // isNotEmpty is false for both null and "", so no PDF is requested until a date is
                // set.
                if (StringUtils.isNotEmpty(this.main.currentDate)) {
                    MyApplication.openPdf(this.main, this.main.currentDate);
                }
                break;
            }
            case 2:{
                int i2 = ToDoListMain.serialVersion;
                try {
                    this.main.pageDialog = HowToVideoView.getInstance(this.main);
                    View view = this.main.pageDialog.rootView;
                    // The shared video view is attached again only when its root view is missing
                    // or differs from this screen's overlayView.
                    if (view == null || view != this.main.overlayView) {
                        this.main.pageDialog.attach(this.main, this.main.overlayView);
                    }
                    // Playback starts only if the overlay is not already visible, so repeated taps
                    // do not restart it.
                    if (this.main.pageDialog.rootView.getVisibility() != View.VISIBLE) {
                        this.main.pageDialog.showVideo(31, false);
                        this.main.pageDialog.setButtonText(this.main.getString(R.string.open_video_todo));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3:{
                int i2 = ToDoListMain.serialVersion;
                try {
                    int currentItem = this.main.datePager.getCurrentItem();
                    // The forward step stops at the last page: with 7 dates, page 5 goes to 6, and
                    // page 6 stays where it is.
                    if (currentItem < this.main.dateList.size() - 1) {
                        this.main.datePager.setCurrentItem(currentItem + 1, true);
                        this.main.updateMonthLabel(this.main.dateList.get(currentItem + 1));
                    }
                } catch (Exception unused) {
                }
                break;
            }
            default:{
                int i2 = ToDoListMain.serialVersion;
                try {
                    int currentItem2 = this.main.datePager.getCurrentItem();
                    // The back step stops at page 0, and any error from the pager or the date list
                    // is ignored.
                    if (currentItem2 > 0) {
                        this.main.datePager.setCurrentItem(currentItem2 - 1, true);
                        this.main.updateMonthLabel(this.main.dateList.get(currentItem2 - 1));
                    }
                } catch (Exception unused2) {
                }
            }
        }
    }
}
