/*
 * Wraps a list of sample papers in one dataList field, with Lombok accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SamplePaperContent {
    private List<SamplePaperModel> dataList;
}
