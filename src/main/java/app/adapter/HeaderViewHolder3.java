/*
 * Row holder for a header: two plain views and two text views, all public and null until the
 * creator assigns them.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder3 extends RecyclerView.ViewHolder
{
    public View dividerView;
    public TextView titleView;
    public View divider;
    public TextView titleText;
    public HeaderViewHolder3(View itemView)
    {
        super(itemView);
    }
}
