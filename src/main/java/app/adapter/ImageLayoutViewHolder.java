/*
 * Plain holder caching two images and two relative layouts, one of them for selection; the
 * creating adapter assigns all four after inflation.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageLayoutViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public RelativeLayout layout;
    public ImageView cropImage;
    public RelativeLayout selectionLayout;
    public ImageLayoutViewHolder(View view) {
        super(view);
    }
}
