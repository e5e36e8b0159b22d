/*
 * A chapter's name and id, with its micro-lectures as NameAndIdDto entries and a completed flag.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SyllabusCompetitionModel {
    private String chapter;
    private String chapterId;
    private List<NameAndIdDto> microlecture;
    private boolean completed;
}
