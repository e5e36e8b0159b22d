/*
 * Holds settings for comment lists: page size, a scroll threshold, a character limit, and the
 * messages shown for comment events.
 */
package dorvalio.technologies.doubtbuzzter2.model.microlecture;

import lombok.Data;

@Data
public class CommentConfigModel {
    private int commentPageSize;
    private int commentScrollVisibleThresold;
    private int maxCharLimit;
    private String  maxLimitExceedMessage;
    private String noCommentMessage;
    private String commentAddedMessage;
    private String commentEditedMessage;
    private String commentDeleted;

}
