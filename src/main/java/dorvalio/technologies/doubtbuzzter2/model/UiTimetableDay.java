/*
 * Groups one timetable day's labels with the sessions scheduled on it.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UiTimetableDay {

    private final int dayNumber;
    private final String date;
    private final String dayLabel;

    /**
     * Lombok's generated constructor takes this flag fourth, between dayLabel and sessions.
     */
    public boolean isToday;

    private final List<UiSession> sessions;
}
