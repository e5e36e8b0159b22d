/*
 * Row holder exposing an icon, two title texts and two pairs of card views, all left null by the
 * constructor until code outside assigns them.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class MaterialCardViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;

    public TextView titleView;

    public MaterialCardView materialCard;

    public CardView cardView;
    public CardView cardContainer;
    public MaterialCardView outlinedCard;
    public TextView titleText;

    public MaterialCardViewHolder(View v) {

        super(v);
    }
}
