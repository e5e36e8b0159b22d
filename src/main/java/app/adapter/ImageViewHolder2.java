/*
 * Holds one image row; the constructor leaves imageView null, so the creating adapter must assign
 * it.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder2 extends RecyclerView.ViewHolder {
  public ImageView imageView;

    public ImageViewHolder2(View view) {
        super(view);
    }
}
