/*
 * Plain holder caching one poster ImageView, which HomeCardAdapter assigns after inflating the row
 * layout.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PosterViewHolder extends RecyclerView.ViewHolder {
    public ImageView poster;
    public PosterViewHolder(View view) {
        super(view);
    }
}
