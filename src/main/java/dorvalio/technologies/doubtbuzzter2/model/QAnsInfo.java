/*
 * Holds an ans string and a long t, constructed in that order.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class QAnsInfo {
    private String ans;
    private long t;
}
