/*
 * Plain holder caching a card and its title TextView, both assigned by the adapter after inflating
 * the row.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class TextCardViewHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public TextView title;
    public TextCardViewHolder(View view) {
        super(view);
    }
}
