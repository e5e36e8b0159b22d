/*
 * Serializable section with a title and its list of SubjectModel entries, accessed through
 * Lombok-generated members.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive.lecture;

import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OneShotLectureDataDto implements Serializable {
    private String title;
    private List<SubjectModel> subjects;
}
