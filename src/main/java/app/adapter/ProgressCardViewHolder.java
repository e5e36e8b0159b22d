/*
 * Holds the child views of one progress card row so an adapter can fill them without repeated
 * lookups; every field is public, starts null and is assigned by whoever creates the holder.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ProgressCardViewHolder extends RecyclerView.ViewHolder {

    public LinearProgressIndicator progressBar;
    public CardView cardView;
    public TextView subtitleText;
    public ImageView leftIcon;
    public TextView valueText;
    public ImageView rightIcon;
    public LinearLayout detailsLayout;
    public TextView titleText;

    /**
     * Only hands the row view to RecyclerView; no child views are looked up here.
     */
    public ProgressCardViewHolder(View view) {
        super(view);
    }
}
