/*
 * Turns a DatePicker change into a formatted date string, which is stored on the owning
 * ExamDateFragment, passed to its callback and shown in its date text view.
 */
package app.todo;

import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateChangeListener implements DatePicker.OnDateChangedListener {

    public final ExamDateFragment owner;
    public final SimpleDateFormat formatter;

    public DateChangeListener(ExamDateFragment owner, SimpleDateFormat formatter) {
        this.owner = owner;
        this.formatter = formatter;
    }

    @Override
    public final void onDateChanged(
            DatePicker view,
            int year,
            int month,
            int day) {

        // The calendar starts at the current moment, so after set(year, month, day) the time of
        // day is still now; the month is zero-based in both DatePicker and Calendar.
        Calendar calendar = Calendar.getInstance();

        calendar.set(year, month, day);

        Date chosenDate = calendar.getTime();

        // examDate is written first because the callback and the text view both read it back.
        owner.examDate = formatter.format(chosenDate);

        owner.callback.onValueChanged(owner.examDate);
        owner.examDateView.setText(owner.examDate);
    }
}
