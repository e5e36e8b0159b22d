/*
 * A chapter's id, name and completion flag, with its micro lectures as NameAndIdDto entries;
 * GameSyllabus holds a list of these.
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
public class ChaptersInfo implements Serializable {
    private String id;
    private String name;
    private boolean completed;
    private List<NameAndIdDto> microlectures;
}
