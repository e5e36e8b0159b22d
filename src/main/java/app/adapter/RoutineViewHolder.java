/*
 * Caches the views of one routine row for RecyclerView recycling. The constructor only hands
 * itemView to the superclass, so the public fields stay null until the creating code assigns them.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class RoutineViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout clickArea;
    public LinearLayout iconContainer;
    public ImageView statusIcon;
    public CardView card;
    public LinearLayout timeContainer;
    public TextView titleText;

    public RoutineViewHolder(View itemView) {
        super(itemView);
    }
}
