/*
 * Pairs a name with a list of Integer values, with Lombok accessors and Serializable support.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ScoreComparisonValue implements Serializable {
    private String name;
    private List<Integer> data;
}
