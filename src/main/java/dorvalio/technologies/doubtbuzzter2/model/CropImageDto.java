/*
 * An image url with a selected flag; built through the builder, selected stays false unless it is
 * set.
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
public class CropImageDto implements Serializable {
    private String url;
    private boolean selected;
}
