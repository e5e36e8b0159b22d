/*
 * Caches a card, two linear layouts and two text views of one RecyclerView row. The constructor
 * sets none of them, so the adapter that creates the holder must assign each field.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class CardDetailHolder extends RecyclerView.ViewHolder {
    public LinearLayout layoutB;
    public MaterialCardView card;
    public LinearLayout layoutA;
    public TextView textB;
    public TextView textA;

    public CardDetailHolder(View view) {
        super(view);
    }
}
