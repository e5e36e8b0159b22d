/*
 * Three-state vote mapped to a Boolean: LIKE is true, DISLIKE is false, and NOTHING is null.
 */
package app.model;

public enum Vote {
    LIKE(true),
    DISLIKE(false),
    NOTHING(null);

    public final Boolean value;

    Vote(Boolean value) {
        this.value = value;
    }
}
