/*
 * Plain holder for a row with an image, an action image, and title, subtitle, content and duration
 * texts; the creating adapter assigns each field.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView subtitle;
    public TextView title;
    public ImageView actionImage;
    public TextView contentText;
    public TextView durationText;
    public TitleImageViewHolder(View view) {
        super(view);
    }
}
