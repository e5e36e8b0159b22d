/*
 * Serializable continue-learning item with display text, a thumbnail and subject icon, position
 * and progress percentage ints, flags, and a class name plus parameter map for navigation.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive.continue_learning;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ContinueLearningDto implements Serializable {
    private String type;
    private String title;
    private String subtitle;
    private String bodyText;
    private String btnText;
    private String durationText;
    private String microlectureViews;
    private String thumbnailUrl;
    private String subjectIcon;
    private int position;
    private int progressPercentage;
    private boolean completed;
    /**
     * For a primitive boolean named isNew, Lombok generates isNew() and setNew(), not isIsNew.
     */
    private boolean isNew;
    private boolean showPosition;
    private String className;
    private Map<String, Object> activityParams;
}
