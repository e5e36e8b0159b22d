/*
 * Describes one reel: id, name, URL, video or image type, like and view counts, whether the user
 * liked it, and its aspect ratio as a double.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReelInfoDto {
    private String id;
    private String name;
    private String reelsUrl;
    private ReelsType reelsType;
    private long likes;
    private long views;
    private boolean liked;
    private double aspectRatio;
}
