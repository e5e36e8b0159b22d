/*
 * Holds one row for MultiTypeAdapter3. It keeps a back reference to that adapter and looks up the
 * row's action icon and card view once in the constructor, so later binding reads these fields
 * instead of searching the view tree.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;

import com.google.android.material.card.MaterialCardView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final MultiTypeAdapter3 adapter;
    public final ImageView iconView;
    public final MaterialCardView cardView;

    public CardViewHolder(MultiTypeAdapter3 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ImageView imageView = (ImageView) itemView.findViewById(R.id.actionIcon);
        this.iconView = imageView;
        MaterialCardView materialCardView = (MaterialCardView) itemView.findViewById(R.id.cardView);
        this.cardView = materialCardView;
    }
}
