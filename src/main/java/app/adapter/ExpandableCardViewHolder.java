/*
 * Plain holder for an expandable card row; the creating adapter assigns the card, the nested
 * RecyclerView, the title and the subtitle.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ExpandableCardViewHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public RecyclerView recycler;
    public TextView subtitle;
    public TextView title;
    public ExpandableCardViewHolder(View view) {
        super(view);
    }
}
