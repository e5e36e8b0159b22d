/*
 * Pairs an identifier with an images string; Lombok supplies accessors, equality and both
 * constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LectureModel {
    private String id;
    private String images;
}
