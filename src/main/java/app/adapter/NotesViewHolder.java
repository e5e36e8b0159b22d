package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Its fields stay null until the adapter assigns them after construction.
 */
public final class NotesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView topicView;
    public TextView chapterView;
    public TextView createdByView;

    /**
     * Clicks on a row are handled by the listener the adapter sets on itemView.
     */
    @Override
    public void onClick(View view) {

    }

    public NotesViewHolder(View view) {
        super(view);
    }

}
