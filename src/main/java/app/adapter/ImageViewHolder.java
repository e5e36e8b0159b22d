package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An attached answer image with its remove, edit and more buttons. The fields are set by the adapter after construction.
 */
public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public View removeButton;
    public View editButton;
    public View moreButton;

    public ImageViewHolder(View view) {
        super(view);
    }
}
