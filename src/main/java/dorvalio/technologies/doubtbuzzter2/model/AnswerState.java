/*
 * Four answer states: answered or not, each with or without a review mark.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum AnswerState {
    ANSWERED,
    UNANSWERED,
    UNANSWERED_MARK_FOR_REVIEW,
    ANSWERED_MARK_FOR_REVIEW
}
