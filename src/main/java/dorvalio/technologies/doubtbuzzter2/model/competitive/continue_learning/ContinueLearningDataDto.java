/*
 * Serializable section pairing a title with its list of ContinueLearningDto items.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive.continue_learning;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ContinueLearningDataDto implements Serializable {
    private String title;
    private List<ContinueLearningDto> items;
}
