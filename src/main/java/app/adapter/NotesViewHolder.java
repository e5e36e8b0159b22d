/*
 * Holds view references for note rows, from topic and chapter text to lock, done and download
 * progress views; fields start null and are assigned by the creating adapter.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ProgressBar;

public final class NotesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView topicView;
    public TextView chapterView;
    public TextView createdByView;
    public TextView titleText;
    public ImageView lockIcon;
    public ImageView doneIcon;
    public RelativeLayout downloadLayout;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * The body is empty, so a click routed to the holder itself has no effect.
     */
    @Override
    public void onClick(View view) {

    }

    public NotesViewHolder(View view) {
        super(view);
    }

}
