/*
 * Plain holder with public text and image view fields that the constructor leaves null; only the
 * item view reaches the superclass.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextImageViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public ImageView imageView;
    public ImageView iconView;
    public TextView titleText;

    public TextImageViewHolder(View itemView) {
        super(itemView);
    }
}
