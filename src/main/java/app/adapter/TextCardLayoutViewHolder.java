/*
 * Plain holder caching a card, a linear container and a title TextView; the creating adapter fills
 * all three after inflation.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class TextCardLayoutViewHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public LinearLayout container;
    public TextView title;
    public TextCardLayoutViewHolder(View view) {
        super(view);
    }
}
