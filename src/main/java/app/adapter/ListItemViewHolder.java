/*
 * Row holder with text and layout fields for both a dated, scored entry and a priced plan row. The
 * constructor only passes the view to RecyclerView.ViewHolder, so each field stays null until the
 * creating code assigns it.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout leftLayout;
    public TextView nameText;
    public TextView dateText;
    public TextView scoreText;
    public TextView durationText;
    public LinearLayout rightLayout;
    public LinearLayout benefitLayout;
    public LinearLayout priceLayout;
    public TextView planPriceText;
    public TextView monthlyPriceText;
    public TextView startingPriceText;
    public TextView validityText;

    public ListItemViewHolder(View itemView) {
        super(itemView);
    }
}
