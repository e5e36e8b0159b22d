package serializer;

/**
 * Carries one value to a click listener that is built before the value's type is known
 * (FeedbackDialog hands its FeedbackHandler to common.ActionClickListener 0 this way).
 */
public final class Serializer {
    public final Object value;

    public Serializer(Object value) {
        this.value = value;
    }
}
