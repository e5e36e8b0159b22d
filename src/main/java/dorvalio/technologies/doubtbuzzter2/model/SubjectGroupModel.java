/*
 * A selectable subject group with its id, name, course and board ids, board code, language, the
 * ids of the subjects it includes, and a selected flag.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SubjectGroupModel implements Serializable {
    private String id;
    private String name;
    private String courseId;
    private String boardId;
    private String boardCode;
    private String subjectGroupLanguage;
    private List<String> subjectIds;
    private boolean selected;
}
