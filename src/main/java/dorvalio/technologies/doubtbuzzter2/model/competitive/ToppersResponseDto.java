/*
 * Groups a title and subtitle with a list of toppers entries into one Serializable response;
 * Lombok generates the accessors and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive;

import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ToppersResponseDto implements Serializable {
    private String title;
    private String subtitle;
    /**
     * Java serialization of this object also needs the list and each of its elements to be
     * serializable.
     */
    private List<ToppersHomeScreenModel> toppers;
}
