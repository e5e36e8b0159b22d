/*
 * Row holder for a card with one label. MultiTypeAdapter2 assigns both fields in its
 * analytics-subject mode and recolours them on each bind to reflect selection.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class CardItemHolder extends RecyclerView.ViewHolder {
    public TextView labelText;
    public MaterialCardView cardView;

    public CardItemHolder(View view) {
        super(view);
    }
}
