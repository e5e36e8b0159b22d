/*
 * Carries a note entry's creator, chapter, topic and type as strings, plus an integer position,
 * with Lombok accessors and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NotesModel {
    private String createdBy;
    private String chapterName;
    private String topicName;
    private String type;
    private int position;
}
