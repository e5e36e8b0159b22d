/*
 * Pairs a list of comment results with an evaluatedKey string; Lombok @Data adds the accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model.microlecture;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CommentResponse implements Serializable {
    private List<CommentModel> results;
    private String evaluatedKey;

}
