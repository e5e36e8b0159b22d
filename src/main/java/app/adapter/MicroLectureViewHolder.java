package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A micro-lecture row: title with completed/pending icons, or thumbnail with watch progress. The fields are set by the adapter after construction.
 */
public final class MicroLectureViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public View completedIcon;
    public View container;
    public View pendingIcon;
    public View extraIcon;
    public ImageView thumbnailImage;
    public ProgressBar progressBar;

    public MicroLectureViewHolder(View view) {
        super(view);
    }
}
