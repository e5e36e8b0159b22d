/*
 * Plain data holder tying a question id to a long position, an int elevation and active, completed
 * and correct flags, with Lombok accessors and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TimeBarThumbData {
    private String questionId;
    private long position;
    private int elevation;
    private boolean active;
    private boolean completed;
    private boolean correct;
}
