/*
 * Dialog button handler shared by two screens; the mode decides how target and payload are cast.
 * Mode 0 expects a DoubtChatScreen and a String payload, which is passed to the image picker
 * launcher as a one-element array. Any other mode expects a PersonalisedLecture and a DatePicker,
 * whose month and year are stored before the chapters reload. A mismatched target or payload
 * throws ClassCastException.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final BasePopUpActivity target;
    public final Object payload;
    public final int mode;

    public DialogClickHandler(BasePopUpActivity target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0 ->{
                DoubtChatScreen doubtChatScreen = (DoubtChatScreen) target;
                doubtChatScreen.imagePickerLauncher.launch(new String[]{(String) payload});}
            default -> {
                PersonalisedLecture activity = (PersonalisedLecture) target;

                // DatePicker months start at 0 (January is 0), so selectedMonth and the month
                // passed to loadChapters use that range.
                activity.selectedMonth =  ((DatePicker) payload).getMonth();
                activity.selectedYear =  ((DatePicker) payload).getYear();
                activity.skipReload = false;
                activity.loadChapters(activity.selectedMonth, activity.selectedYear);
            }
        }
    }
}
