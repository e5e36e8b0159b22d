/*
 * Caches a card, two linear layouts, an icon and a title text of one row. The constructor leaves
 * all five null, so the creating adapter must look them up and assign them.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class CardRowHolder extends RecyclerView.ViewHolder {
    public MaterialCardView card;
    public LinearLayout layoutA;
    public ImageView icon;
    public LinearLayout layoutB;
    public TextView titleText;

    public CardRowHolder(View view) {
        super(view);
    }
}
