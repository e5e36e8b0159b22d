/*
 * Describes a selectable option that points at content by URL, with start and end positions as
 * longs and a flag marking the something-else choice.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OptionResponse implements Serializable {
    private String title;
    private String contentUrl;
    private long startPosition;
    private long endPosition;
    private boolean somethingElseOption;
}
