/*
 * Row holder with an icon and three text views for title, subtitle and value; its fields stay null
 * until assigned after construction.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleIconViewHolder extends RecyclerView.ViewHolder
{
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView;
    public TitleIconViewHolder(View itemView)
    {
        super(itemView);
    }
}
