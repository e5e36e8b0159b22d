package app.lecturefeedback;

import android.view.View;

import app.feedback.FeedbackOptionViewHolder;

/**
 * The feedback option row of MultiTypeAdapter5 (its ClickDispatcher branch, 12, casts to this
 * type); same views as FeedbackOptionViewHolder.
 */
public final class FeedbackOptionViewHolderAlt extends FeedbackOptionViewHolder {
    public FeedbackOptionViewHolderAlt(View view) {
        super(view);
    }
}
