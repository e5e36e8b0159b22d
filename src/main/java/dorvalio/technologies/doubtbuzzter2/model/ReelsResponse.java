/*
 * Plain data holder for a reel's links, title, duration and engagement counters; Lombok @Data
 * generates accessors, equals, hashCode and toString.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.Data;

@Data
public class ReelsResponse {
    private Long id;
    private String reelsUrl;
    private String thumbnailUrl;
    /**
     * Boxed counters stay null, not zero, until set.
     */
    private Integer likeCount;
    private Integer dislikeCount;
    private Integer viewCount;
    private Integer commentCount;
    private Integer bookmarkCount;
    private Integer shareCount;
    private String reelTitle;
    private Integer durationInSeconds;
    private Boolean isGlobal;
}
