/*
 * Carries one comment on a microlecture with author details, text, sentiment, timing, display
 * state and nested replies.
 */
package dorvalio.technologies.doubtbuzzter2.model.microlecture;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CommentModel implements Serializable {
    private String id;
    private String userId;
    private String microlectureId;
    private String userName;
    private String userShortName;
    private String userPic;
    private String comment;
    private String sentiment;
    private long timestamp;
    private String timeAgo;
    private boolean userComment;
    /**
     * Lombok treats this as a boolean named loading, so the accessors are isLoading() and
     * setLoading().
     */
    private boolean isLoading;
    private int bgColor;

    private List<CommentNestedReply> nestedReply;
}
