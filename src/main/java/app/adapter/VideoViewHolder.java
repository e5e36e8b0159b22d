/*
 * Holds a video row's thumbnail and media3 PlayerView; both fields start null and must be assigned
 * by the creating adapter.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
   public ImageView thumbnail;
   public PlayerView playerView;
    public VideoViewHolder(View view) {
        super(view);
    }
}
