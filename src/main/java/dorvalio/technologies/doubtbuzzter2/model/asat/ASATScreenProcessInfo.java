/*
 * Serializable ASAT screen data: test ids and title, video and result video urls, a thumbnail,
 * rules and syllabus text, toppers, step info, the user's UserAsatInfo, four text slots and a
 * hideAsat flag. Serializing it needs every referenced type to be serializable; ASATStepsInfo and
 * UserAsatInfo are.
 */
package dorvalio.technologies.doubtbuzzter2.model.asat;

import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;
import dorvalio.technologies.doubtbuzzter2.model.UserAsatInfo;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ASATScreenProcessInfo implements Serializable {
    private String id;
    private String testId;
    private String testGroupId;
    private String testTitle;
    private String videoUrl;
    private String resultVideoUrl;
    private String thumbnail;
    private String rules;
    private String syllabus;
    private List<ToppersHomeScreenModel> toppersList;
    private List<ASATStepsInfo> asatStepsInfo;
    private UserAsatInfo userAsatInfo;
    private String text1;
    private String text2;
    private String text3;
    private String text4;
    private boolean hideAsat;
}
