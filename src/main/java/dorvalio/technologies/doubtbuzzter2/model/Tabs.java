/*
 * One tab with a key, a display title and an on flag, as listed by SectionalSummary.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Tabs implements Serializable {
    private String key;
    private String title;
    private boolean on;
}
