package app.query;

import app.comment.CommentViewHolder;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentModel;

/**
 * Context of a comment's nested-reply list (FeedAdapter comment rows): the parent row, its comment
 * and the avatar colour picked for it. FeedAdapter hands it to the replies' MultiTypeAdapter (mode
 * 7) as its host so the reply rows can refer back to their parent.
 */
public final class NestedReplyCallback {
    public final CommentViewHolder parentHolder;
    public final CommentModel comment;
    public final int avatarColor;

    public NestedReplyCallback(CommentViewHolder parentHolder, CommentModel comment, int avatarColor) {
        this.parentHolder = parentHolder;
        this.comment = comment;
        this.avatarColor = avatarColor;
    }
}
