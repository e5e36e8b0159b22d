/*
 * An id and name with an exam icon link and four flags: completed, selected, and whether an exam
 * date and a daily routine exist; ChaptersInfo uses it for micro lectures.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NameAndIdDto implements Serializable {
    private String id;
    private String name;
    private String examIconUrl;
    private boolean completed;
    private boolean selected;
    private boolean examDateFilled;
    private boolean dailyRoutineExists;
}
