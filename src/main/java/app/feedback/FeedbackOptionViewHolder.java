package app.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import dorvalio.technologies.doubtbuzzter2.R;

/**
 * One feedback option chip (icon + message on a card) of the lecture feedback sheet: rows of
 * MultiTypeAdapter3's default mode (ClickDispatcher 11 toggles and restyles it) and, through
 * {@link dorvalio.technologies.doubtbuzzter2.R} the same ids, of MultiTypeAdapter5's default mode
 * (FeedbackOptionViewHolderAlt). The adapters use two names for each view, both kept here.
 */
public class FeedbackOptionViewHolder extends RecyclerView.ViewHolder {
    public final MaterialCardView card;
    public final ImageView iconImage;
    public final TextView titleView;
    /** Aliases used by the binders. */
    public final View optionLayout;
    public final View optionView;
    public final ImageView iconView;
    public final TextView messageText;
    public final TextView messageView;

    public FeedbackOptionViewHolder(View view) {
        super(view);
        card = view.findViewById(R.id.feedback_option_card);
        iconImage = view.findViewById(R.id.feedback_option_icon);
        titleView = view.findViewById(R.id.feedback_option_text);
        optionLayout = card;
        optionView = card;
        iconView = iconImage;
        messageText = titleView;
        messageView = titleView;
    }
}
