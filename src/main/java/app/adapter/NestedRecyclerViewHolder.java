/*
 * Row holder carrying an arrow image, a title and an inner RecyclerView; its fields are null until
 * assigned after construction.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class NestedRecyclerViewHolder extends RecyclerView.ViewHolder
{
    public ImageView arrowView;
    public RecyclerView recyclerView;
    public TextView titleView;
    public NestedRecyclerViewHolder(View itemView)
    {
        super(itemView);
    }
}
