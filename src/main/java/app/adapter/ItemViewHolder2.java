/*
 * Holds a row's thumbnail, title, subtitle and icon views; the constructor leaves them null, so
 * the creating adapter must assign them.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder2 extends RecyclerView.ViewHolder {
    public ImageView thumbView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;

    public ItemViewHolder2(View itemView) {
        super(itemView);
    }
}
