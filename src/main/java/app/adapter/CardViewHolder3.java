/*
 * Row holder for a RecyclerView with one card view field, which the constructor leaves null.
 */
package app.adapter;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder3 extends RecyclerView.ViewHolder {

    public CardView cardView;

    public CardViewHolder3(View v) {
        super(v);
    }
}
