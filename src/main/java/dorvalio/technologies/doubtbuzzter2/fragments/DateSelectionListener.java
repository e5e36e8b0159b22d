package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Positive button of AnalyticsFragment's date-range picker. The chosen range (a Pair of UTC
 * millis) replaces the "day Mon 'yy - day Mon 'yy" text and the current-date fields, and the
 * seven day labels restart at the range's start (fillDateLabels).
 */
public final class DateSelectionListener implements MaterialPickerOnPositiveButtonClickListener {
    public final AnalyticsFragment fragment;

    public DateSelectionListener(AnalyticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveButtonClick(Object selection) {
        if (!(selection instanceof androidx.core.util.Pair)) return;
        androidx.core.util.Pair range = (androidx.core.util.Pair) selection;
        if (range.first == null || range.second == null) return;
        AnalyticsFragment f = this.fragment;
        // The picker reports UTC midnight of each chosen day.
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        start.setTimeInMillis((Long) range.first);
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        end.setTimeInMillis((Long) range.second);

        f.currentDay = String.valueOf(end.get(Calendar.DAY_OF_MONTH));
        f.currentMonth = AnalyticsFragment.getMonthName(end.get(Calendar.MONTH));
        f.currentYear = String.valueOf(end.get(Calendar.YEAR));
        f.calendar.set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        String startYear = String.valueOf(start.get(Calendar.YEAR));
        f.dateRangeText.setText(start.get(Calendar.DAY_OF_MONTH) + " "
                + AnalyticsFragment.getMonthName(start.get(Calendar.MONTH)).substring(0, 3) + " '"
                + startYear.substring(2, 4) + " - " + f.currentDay + " " + f.currentMonth.substring(0, 3)
                + " '" + f.currentYear.substring(2, 4));

        Calendar labels = Calendar.getInstance();
        labels.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        f.fillDateLabels(labels);
    }
}
