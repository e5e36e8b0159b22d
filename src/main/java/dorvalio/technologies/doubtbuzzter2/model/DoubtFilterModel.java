/*
 * One filter option: a title, a type string and an int state; DoubtFilters.clone copies these
 * three into new objects.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DoubtFilterModel implements Serializable {
    private String title;
    private String type;
    private int state;
}
