/*
 * Ranked rewards entry for a student: name, image, video links, prize and rank; Lombok adds
 * accessors plus no-arg and all-args constructors, the latter taking fields in declaration order.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RewardsPerformerDto {
    private String studentName;
    private String studentImageUrl;
    private String videoUrl;
    private String thumbnailUrl;
    private String prizeName;
    /**
     * Defaults to 0 when built through the no-arg constructor.
     */
    private int rank;
}
