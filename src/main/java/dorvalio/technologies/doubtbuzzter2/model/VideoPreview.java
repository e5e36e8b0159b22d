/*
 * Serializable preview clip: url, thumbnail, and start and end positions as longs.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class VideoPreview implements Serializable {
    private String url;
    private String thumbnail;
    private long startPos;
    private long endPos;
}
