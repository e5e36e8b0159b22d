/*
 * Row holder exposing two LinearLayouts, a title TextView and an icon ImageView; the constructor
 * only passes itemView on, so the fields start null.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LinearCardViewHolder extends RecyclerView.ViewHolder
{
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public TextView titleView;
    public ImageView iconView;
    public LinearCardViewHolder(View itemView)
    {
        super(itemView);
    }
}
