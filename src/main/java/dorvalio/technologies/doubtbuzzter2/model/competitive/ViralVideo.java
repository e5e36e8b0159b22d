/*
 * Carries one video's id, orientation, image URL and video URL in public fields that also get
 * Lombok accessors and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ViralVideo {
    public String id;
    public String videoOrientation;
    public String imageUrl;
    public String videoUrl;
}
