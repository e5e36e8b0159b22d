/*
 * Each bind rebuilds a day row's session lines from scratch, so a recycled row never shows another
 * day's sessions. The day list is kept as passed in, and its size gives the row count.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.UiSession;
import dorvalio.technologies.doubtbuzzter2.model.UiTimetableDay;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import util.ViewInflater;

/**
 * One row per timetable day of WeeklyTimetableActivity: the day's label and date (today's in bold)
 * and one line per session. A session tied to a chapter opens that chapter's micro lectures
 * (WeeklyTimetableActivity.openMicrolectureList); the others are only listed.
 */
public final class TimetableDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final WeeklyTimetableActivity activity;
    /**
     * This is a raw list; each element is cast to UiTimetableDay at bind time, so any other
     * element type fails there.
     */
    public final List days;

    public TimetableDayAdapter(WeeklyTimetableActivity activity, List days) {
        this.activity = activity;
        this.days = days;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder keeps no view references; every lookup happens again in onBindViewHolder.
        return new RecyclerView.ViewHolder(ViewInflater.inflate(parent, R.layout.item_timetable_day, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UiTimetableDay day = (UiTimetableDay) days.get(position);
        TextView label = holder.itemView.findViewById(R.id.timetable_day_label);
        label.setText(day.getDayLabel() + "  " + day.getDate());
        label.setTypeface(null, day.isToday ? Typeface.BOLD : Typeface.NORMAL);
        LinearLayout sessionsLayout = holder.itemView.findViewById(R.id.timetable_day_sessions);
        // Recycled rows still hold the previous day's session lines, so they are cleared before
        // any early return.
        sessionsLayout.removeAllViews();
        // With no sessions, the row shows only the day label.
        if (day.getSessions() == null) {
            return;
        }
        for (UiSession session : day.getSessions()) {
            // Each session line is freshly inflated. Its details join subject, time range and
            // status with two spaces, for example "Physics  10:00 - 11:00  Live".
            View row = ViewInflater.inflate(sessionsLayout, R.layout.item_timetable_session, sessionsLayout, false);
            ((TextView) row.findViewById(R.id.timetable_session_title)).setText(session.getTitle());
            ((TextView) row.findViewById(R.id.timetable_session_details)).setText(StringUtils.joinWith("  ",
                    session.getSubject(), session.getStartTime() + " - " + session.getEndTime(), session.getStatus()));
            // Only sessions with a chapter get a click listener; fresh inflation means no listener
            // carries over from another session.
            if (session.getChapterLiveDto() != null) {
                row.setOnClickListener(v -> WeeklyTimetableActivity.openMicrolectureList(activity, session));
            }
            sessionsLayout.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}
