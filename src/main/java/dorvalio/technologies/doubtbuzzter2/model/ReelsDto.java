package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReelsDto implements Serializable {
    private String id;
    private String name;
    private String contentUrl;
    private ReelsType reelsType;
    private long actualLikes;
    private long actualViews;
    private boolean liked;
    private String aspectRatio;
    private boolean hideAction;

    /** The like count as the reel shows it. */
    public String getLikes() {
        return String.valueOf(actualLikes);
    }

    /** The view count as the reel shows it. */
    public String getViews() {
        return String.valueOf(actualViews);
    }
}
