/*
 * Row holder with public fields for three texts, three images, a card and three layouts, none of
 * which the constructor assigns, so each stays null until set elsewhere.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ListItemViewHolder2 extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView subtitleView;
    public TextView countText;
    public ImageView imageView;
    public ImageView leadIcon;
    public CardView cardView;
    public LinearLayout primaryLayout;
    public LinearLayout secondaryLayout;
    public LinearLayout footerLayout;
    public ImageView trailIcon;

    public ListItemViewHolder2(View v) {
        super(v);
    }
}
