/*
 * Row holder whose icon, title, subtitle and card fields start null, because the constructor finds
 * no views; the creating code must assign them before binding.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class IconCardViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleText;
    public TextView subtitleText;
    public CardView cardView;

    public IconCardViewHolder(View itemView) {
        super(itemView);
    }
}
