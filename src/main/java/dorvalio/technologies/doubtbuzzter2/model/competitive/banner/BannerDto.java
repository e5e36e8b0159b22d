/*
 * Serializable banner holding a BannerType, image, title and subtitle, Integer topic counts and an
 * ActivityNavigationConfig. The counts are wrappers and can be null, so unboxing one into an int
 * without a check throws NullPointerException.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive.banner;

import dorvalio.technologies.doubtbuzzter2.model.remote_config.ActivityNavigationConfig;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import types.BannerType;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BannerDto implements Serializable {
    private BannerType bannerType;
    private String imageUrl;
    private String title;
    private String subTitle;
    private Integer totalTopicCount;
    private Integer remainingCount;
    private ActivityNavigationConfig activityNavigationConfig;
}
