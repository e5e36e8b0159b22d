/*
 * Serializable batch entry: id, display name, board code, a SubjectModel list and a
 * defaultSelection flag. Lombok names that flag's accessors isDefaultSelection and
 * setDefaultSelection.
 */
package dorvalio.technologies.doubtbuzzter2.model.batch;

import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserBatchDto implements Serializable {
    private String id;
    private String displayName;
    private String boardCode;
    private List<SubjectModel> subjects;
    private boolean defaultSelection;
}
