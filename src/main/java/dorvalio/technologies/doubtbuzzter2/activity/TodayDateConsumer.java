/*
 * Used as a per-element action: each day passed in is cast to UiTimetableDay and its isToday flag
 * is set to whether its date string equals todayDate, so days that don't match are reset to false.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import java.util.function.Consumer;

import dorvalio.technologies.doubtbuzzter2.model.UiTimetableDay;

/**
 * Marks the timetable day whose date (yyyy-MM-dd) is today.
 */
public final class TodayDateConsumer implements Consumer<Object> {
    public final String todayDate;

    public TodayDateConsumer(String todayDate) {
        this.todayDate = todayDate;
    }

    @Override
    public void accept(Object day) {
        UiTimetableDay timetableDay = (UiTimetableDay) day;
        // The comparison runs on todayDate, so a null day date gives false, while a null todayDate
        // throws.
        timetableDay.isToday = todayDate.equals(timetableDay.getDate());
    }
}
