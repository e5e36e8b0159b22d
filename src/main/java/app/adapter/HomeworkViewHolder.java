/*
 * Keeps the views of one homework row so the adapter can bind them without repeated lookups. The
 * constructor only hands the view to RecyclerView.ViewHolder, so every field stays null until the
 * adapter assigns it.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A today-class homework row. The fields are set by the adapter after construction.
 */
public final class HomeworkViewHolder extends RecyclerView.ViewHolder {
    public ImageView subjectIcon;
    public View cardView;
    public TextView titleText;
    public TextView positionText;
    public ProgressBar progressBar;
    public View completedIcon;
    public TextView chapterText;
    public TextView problemCountText;
    public TextView progressText;
    public View progressHint;

    public HomeworkViewHolder(View view) {
        super(view);
    }
}
