package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class WeekNavigationListener implements View.OnClickListener {
    public final int direction; // 0 = Next, otherwise Previous
    public final AdminToDoListMain main;
    /**
     * The same formatter parses server date strings and formats the dates sent to the loader and
     * the analytics event; a server string it cannot parse triggers the fallback branches.
     */
    public final SimpleDateFormat dateFormat;

    public WeekNavigationListener(AdminToDoListMain main, SimpleDateFormat dateFormat, int direction) {
        this.main = main;
        this.dateFormat = dateFormat;
        this.direction = direction;
    }

    @Override
    public final void onClick(View view) {
        String fromDate;
        String toDate;
        ToDoResponse response;
        DateFormat format = this.dateFormat;
        // The bundle is filled with the computed start and end strings after the reload is
        // requested.
        Bundle bundle = new Bundle();

        switch (direction) {
            case 0: // Next Week
                response = main.toDoResponse;
                if (response != null) {
                    // The server's next-week start becomes the new toDate when it parses; if
                    // parsing throws, toDate is kept and its formatted value becomes the start
                    // string.
                    fromDate = response.getData().getNextWeekStartDate();
                    try {
                        main.toDate = format.parse(fromDate);
                    } catch (Exception e) {
                        fromDate = format.format(main.toDate);
                    }
                } else {
                    fromDate = format.format(main.toDate);
                }

                // The window slides forward from toDate: the old toDate becomes fromDate and
                // toDate moves seven days on. Example: toDate on day 1 gives fromDate day 1 and
                // toDate day 8.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(main.toDate);
                calendar.add(Calendar.DATE, 7);
                main.fromDate = main.toDate;
                main.toDate = calendar.getTime();

                toDate = format.format(calendar.getTime());

                // With a response held, the loader gets the raw server string and a null end date,
                // even when that string failed to parse above; the computed end date is sent only
                // without a response.
                if (main.toDoResponse != null) {
                    AdminToDoListMain.loadRangeToDoList(main, "next", main.toDoResponse.getData().getNextWeekStartDate(), null);
                } else {
                    AdminToDoListMain.loadRangeToDoList(main, "next", fromDate, toDate);
                }

                // The logged dates are the computed pair, which can differ from the server string
                // passed to the loader.
                bundle.putString("start_date", fromDate);
                bundle.putString("end_date", toDate);
                MyApplication.logFirebaseEventWithBundle("click_todolist_next", bundle);
                break;

            default: // Previous Week
                response = main.toDoResponse;
                if (response != null) {
                    // Mirrors the next branch with the server's previous-week end date, falling
                    // back to the formatted current fromDate.
                    toDate = response.getData().getPrevWeekEndDate();
                    try {
                        main.fromDate = format.parse(toDate);
                    } catch (Exception e) {
                        toDate = format.format(main.fromDate);
                    }
                } else {
                    toDate = format.format(main.fromDate);
                }

                // Stepping back starts from fromDate, which holds the server end date when it parsed.
                // Example: fromDate day 8 gives toDate day 8 and fromDate day 1.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(main.fromDate);
                calendar1.add(Calendar.DATE, -7);
                main.toDate = main.fromDate;
                main.fromDate = calendar1.getTime();

                fromDate = format.format(calendar1.getTime());

                // As with next, a held response sends the raw previous-week end date with a null
                // second argument.
                if (main.toDoResponse != null) {
                    AdminToDoListMain.loadRangeToDoList(main, "prev", main.toDoResponse.getData().getPrevWeekEndDate(), null);
                } else {
                    AdminToDoListMain.loadRangeToDoList(main, "prev", fromDate, toDate);
                }

                // The logged start is the date seven days before the new toDate, and the end is
                // the server string or the formatted old fromDate.
                bundle.putString("start_date", fromDate);
                bundle.putString("end_date", toDate);
                MyApplication.logFirebaseEventWithBundle("click_todolist_prev", bundle);
                break;
        }
    }
}
