package action;

import dorvalio.technologies.doubtbuzzter2.activity.microlecture.CommentsBottomSheet;

/**
 * The comments sheet as the comment list's option dialogs see it: they read and update the sheet
 * (its pending edit, input, adapter and lecture) through owner.
 */
public final class CommentActionHandler {
    public final CommentsBottomSheet owner;
    public final int kind;

    public CommentActionHandler(CommentsBottomSheet owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
