/*
 * Represents one reply nested under a comment, with its text, ids, author, a system-reply flag and
 * an expanded state.
 */
package dorvalio.technologies.doubtbuzzter2.model.microlecture;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class CommentNestedReply implements Serializable {

    private String messageText;
    private String replyId;
    /**
     * Kept as a String, unlike the long timestamp in CommentModel.
     */
    private String timeStamp;
    private String userId;
    private String username;
    private boolean systemReply;

    private boolean isExpanded;
}
