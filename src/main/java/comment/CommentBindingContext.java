package comment;

/**
 * The comment an options dialog acts on, with the handler of its sheet. kind and editing are kept
 * as the dialog was opened with them.
 */
public final class CommentBindingContext {
    public final int kind;
    public final Object handler;
    public final Object comment;
    public final boolean editing;

    public CommentBindingContext(int kind, Object handler, Object comment, boolean editing) {
        this.kind = kind;
        this.handler = handler;
        this.comment = comment;
        this.editing = editing;
    }
}
