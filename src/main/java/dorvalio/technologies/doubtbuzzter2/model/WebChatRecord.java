/*
 * Holds one chat session's data; Lombok's @Data generates the accessors, equals, hashCode and
 * toString, and skips the updatedAt getter because a hand-written one exists.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.Date;

import lombok.Data;

@Data
public class WebChatRecord {
    private String sessionId;
    private String userId;
    private String title;
    private Date updatedAt;
    private Date createdAt;
    private boolean resolved;
    private String selectedSubject;
    private boolean imageUploaded;
    private boolean containUnwatchedVideo;
    private String selectedSubjectId;
    private String doubtChatQuestionType;
    private String doubtSolutionStatus;
    private String doubtImageUrl;
    private String language;
    private String historyCategory;

    // Falls back to the creation time when the record was never updated.
    public Date getUpdatedAt() {
        // A null updatedAt yields createdAt, and if both are null the result is null.
        return updatedAt != null ? this.updatedAt : this.createdAt;
    }
}
