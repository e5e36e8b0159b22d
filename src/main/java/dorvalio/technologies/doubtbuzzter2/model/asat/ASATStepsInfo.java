/*
 * Serializable step row: a step number, an icon, two text lines and a done flag that defaults to
 * false.
 */
package dorvalio.technologies.doubtbuzzter2.model.asat;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ASATStepsInfo implements Serializable {
    private int stepNumber;
    private String icon;
    private String stepText1;
    private String stepText2;
    private boolean done;
}
