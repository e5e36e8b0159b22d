/*
 * Bundles a title, button text and a list of HighlistModel entries into one Serializable response,
 * with Lombok-generated accessors and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive;

import dorvalio.technologies.doubtbuzzter2.model.HighlistModel;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ViralVideoResponseDto implements Serializable {
    private String title;
    private String btnText;
    private List<HighlistModel> videos;
}
