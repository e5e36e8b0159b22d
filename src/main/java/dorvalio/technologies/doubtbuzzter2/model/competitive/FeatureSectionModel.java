/*
 * Describes one feature section entry: its display fields, navigation target, ordering and tag
 * styling. Lombok generates the accessors, equality and an all-arguments constructor that takes
 * the fields in declaration order.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class FeatureSectionModel {
    private String icon;
    private String title;
    private String className;
    private String activityParams;
    private String navigationType;
    private int position;
    private String tag;
    private String tagBackgroundColor;
    private String iconBackgroundColor;
    /**
     * Unlike the primitive position, which defaults to 0, these wrapper fields stay null when
     * unset.
     */
    private Integer minVersionCode;
    private Long progress;
    private String iconMediaType;
}
