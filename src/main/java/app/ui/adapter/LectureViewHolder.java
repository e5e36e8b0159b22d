/*
 * Holds the views of one lecture row, filled in when LectureListAdapter creates the holder. The
 * adapter resets and sets each of these views on every bind.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class LectureViewHolder  extends RecyclerView.ViewHolder {

    public ImageView thumbnailView;
    public TextView titleView;
    public TextView durationView;
    public TextView statusView;
    public LinearLayout progressContainer;
    public LinearLayout actionContainer;
    public ImageView lockIconView;
    public ImageView badgeView;
    public LinearLayout completedContainer;

    /**
     * The view with id bg_progress, shown only for new lectures.
     */
    public CardView cardView;

    public LectureViewHolder(View itemView) {
        super(itemView);
    }
}
