/*
 * Mutable state for a to-do setup flow: start, end and exam dates as strings, a step number,
 * subject selection models, nested lists of UserSyllabusOrder, and MiniVideoPlayerConfig entries
 * keyed by string. Lombok generates all members, and its all-args constructor takes the fields in
 * declaration order.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import dorvalio.technologies.doubtbuzzter2.model.player.MiniVideoPlayerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ToDoStateUser {
    private String startDate;
    private String endDate;
    private String examDate;
    private int stepNumber;
    private ArrayList<ToDoSubjectSelectionModel> subjectModelList;
    private List<ArrayList<UserSyllabusOrder>> list;
    private Map<String, MiniVideoPlayerConfig> miniVideoList;
}
