package app.offline;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a downloaded lecture in the offline downloads list (FeedAdapter default mode): titles, duration, size, thumbnail, lock, action button and download progress.
 */
public final class MediaViewHolder extends RecyclerView.ViewHolder {
    public TextView chapterTitleText;
    public TextView lectureTitleText;
    public TextView durationText;
    public TextView sizeText;
    public ImageView actionButton;
    public ImageView thumbnailImage;
    public ImageView lockIcon;
    public ConstraintLayout progressLayout;
    public ProgressBar progressBar;
    public TextView progressText;

    public MediaViewHolder(View view) {
        super(view);
    }
}
