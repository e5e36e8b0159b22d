/*
 * Holds what a routine view needs: the start date, per-key lists of daily routine entries, the
 * date list and date cards, today's completed and total task counts, the neighbouring week
 * boundaries, a selection index, and in-progress and generated flags.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RoutineSyllabus {
    private String routineStartDate;
    private boolean todayOrBeforeStartDate;
    private Map<String, List<UserDailyRoutineDto>> allUserRoutine;
    private List<String> dates;
    private String titleText;
    private String timeTableDownloadUrl;
    private String selectedDateId;
    private List<TodoDateSelectionModel> dateCardsData;
    private int completedTasksOfToday;
    private int totalTasksOfToday;
    private String nextWeekStartDate;
    private String prevWeekEndDate;
    private int selection;
    private boolean inProgress;
    private boolean generated;
}
