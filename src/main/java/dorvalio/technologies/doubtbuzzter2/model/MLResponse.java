/*
 * Holds a serializable response record: solution text and image, match type and score, timing, and
 * a content URL with its length and position.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MLResponse implements Serializable {
    private String intentid, imageSolution, match_type;
    /**
     * These two are boxed, so they can be null when unset, unlike the primitive fields, which
     * default to 0 or false.
     */
    private Double score, time;
    private boolean textSol;
    private String textSolution, textToDisplay;

    private String contentUrl;
    private int length;
    private long position;
    private boolean ttvSolution;
    private boolean notInAskedLanguage;
}
