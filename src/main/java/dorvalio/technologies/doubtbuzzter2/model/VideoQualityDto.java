/*
 * Serializable quality option with a label, size, video url and selected flag, made through
 * Lombok's builder or constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class VideoQualityDto implements Serializable {
    private String quality;
    private String size;
    private String videoUrl;
    private boolean selected;
}
