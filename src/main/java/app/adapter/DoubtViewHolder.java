package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A doubt row of the current/solved doubt lists. The fields are set by the adapter after
 * construction. The row takes taps itself, so they do not reach the list behind it; the action
 * card and history icon carry the row's actions.
 */
public final class DoubtViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView doubtText;
    public TextView descriptionText;
    public TextView chapterText;
    public CardView actionCard;
    public TextView descriptionLabel;
    public TextView subjectText;
    public ImageView unwatchedIcon;
    public TextView formatText;
    public ImageView doubtImage;
    public TextView solvedLabel;
    public TextView askedOnText;
    public TextView statusText;
    public ImageView chatHistoryIcon;

    public DoubtViewHolder(View view) {
        super(view);
    }

    @Override
    public void onClick(View view) {
    }
}
