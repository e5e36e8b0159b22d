/*
 * Pairs a step number with that step's ExploreData; Lombok generates the accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.Data;

@Data
public class ExploreModel {
    int step_number;
    ExploreData data;
}
