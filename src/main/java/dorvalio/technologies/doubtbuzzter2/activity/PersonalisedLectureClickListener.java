/*
 * Handles two clicks on the personalised lecture screen, chosen by type. Type 0 opens a dialog
 * with a month-and-year picker and hands that picker to a DialogClickHandler for OK, and any other
 * type goes back.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import dorvalio.technologies.doubtbuzzter2.R;

import java.util.Calendar;

public final class PersonalisedLectureClickListener implements View.OnClickListener {

    public final int type;
    public final PersonalisedLecture lecture;

    public PersonalisedLectureClickListener(PersonalisedLecture personalisedFragment, int i) {
        this.type = i;
        this.lecture = personalisedFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PersonalisedLecture personalisedFragment = this.lecture;
                personalisedFragment.getClass();
                View inflate = LayoutInflater.from(personalisedFragment).inflate(R.layout.lecture_date_picker, (ViewGroup) null);
                DatePicker datePicker = (DatePicker) inflate.findViewById(R.id.datePicker);
                // hides the day column so only month and year can be picked
                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                // Starts on the current year and month with day 1 and no change listener, so only
                // the OK handler receives the picker.
                datePicker.init(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), 1, null);
                // Today is the upper limit, so later months cannot be chosen.
                datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
                AlertDialog.Builder builder = new AlertDialog.Builder(personalisedFragment);
                // OK gets the picker through DialogClickHandler type 1, and Cancel uses
                // DialogDismissListener2 type 1.
                builder.setView(inflate).setTitle(personalisedFragment.getResources().getString(R.string.choose_a_date)).setPositiveButton(personalisedFragment.getResources().getString(R.string.ok), new DialogClickHandler(personalisedFragment, datePicker, 1)).setNegativeButton(personalisedFragment.getResources().getString(R.string.cancel_msg), new DialogDismissListener2(1));
                builder.create().show();
                return;
            default:
                this.lecture.onBackPressed();
                return;
        }
    }
}
