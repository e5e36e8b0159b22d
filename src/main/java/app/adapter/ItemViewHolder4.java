/*
 * RecyclerView view holder that only carries public slots for row views: text fields, two image
 * views and two container layouts. The constructor passes itemView to the superclass and assigns
 * none of the fields, so each stays null until it is set after construction.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder4 extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView iconView;
    public TextView subtitleView;
    public TextView valueView;
    public TextView statusView;
    public TextView dateView;
    public TextView countView;
    public LinearLayout container;
    public TextView titleText;
    public TextView subtitleText;
    public TextView subjectText;
    public TextView numberText;
    public TextView actionText;
    public TextView taskCompletedText;
    public ImageView completeIcon;
    public LinearLayout actionLayout;

    public ItemViewHolder4(View itemView) {
        super(itemView);
    }
}
