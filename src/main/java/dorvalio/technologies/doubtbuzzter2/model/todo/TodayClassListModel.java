/*
 * Describes a today's-classes section: its title and description, the home tab it belongs to,
 * whether a timer is shown, the see-all navigation, a guide video and the class entries. Java
 * serialization of it also needs HomeTab and TodayClassDto to be serializable.
 */
package dorvalio.technologies.doubtbuzzter2.model.todo;

import dorvalio.technologies.doubtbuzzter2.model.TodayClassDto;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.ActivityNavigationConfig;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import app.model.HomeTab;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TodayClassListModel implements Serializable {
    private String layoutTitle;
    private String layoutDescription;
    private HomeTab fragmentType;
    private boolean showTimer;
    private ActivityNavigationConfig seeAllConfig;
    private TodayClassGuideVideoDto guideVideo;
    private List<TodayClassDto> todayClassDto;
}
