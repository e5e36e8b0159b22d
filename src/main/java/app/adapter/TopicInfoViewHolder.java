/*
 * Holds a topic info row with a container, three texts, an icon and two cards; the constructor
 * passes only the view to the base class, so each field stays null until the creating adapter
 * assigns it.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class TopicInfoViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView titleText;
    public TextView subtitleText;
    public TextView valueText;
    public ImageView icon;
    public CardView firstCard;
    public CardView secondCard;

    public TopicInfoViewHolder(View view) {
        super(view);
    }
}
