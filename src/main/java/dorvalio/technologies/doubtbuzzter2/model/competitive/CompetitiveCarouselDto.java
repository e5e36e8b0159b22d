/*
 * Holds one carousel entry; Lombok generates getters, setters, equals, hashCode, toString and both
 * constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CompetitiveCarouselDto {
    private String url;
    private String className;
    private String activityParams;
    /**
     * Lombok drops the "is" prefix for this primitive boolean, so the accessors are
     * isForSubscribedUser() and setForSubscribedUser().
     */
    private boolean isForSubscribedUser;
}
