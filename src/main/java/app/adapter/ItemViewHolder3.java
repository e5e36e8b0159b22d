package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor binds no views. Every field stays null until something assigns it.
 */
public final class ItemViewHolder3 extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TextView subtitleView;

    public ImageView iconView;

    public ImageView thumbnailView;

    public CardView cardView;

    public LinearLayout footerLayout;

    public RelativeLayout container;

    public ItemViewHolder3(View v) {

        super(v);
    }
}
