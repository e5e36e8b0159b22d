/*
 * Holds the views of one row for a RecyclerView. The constructor only passes the row view on and
 * looks nothing up, so each view field stays null until something assigns it.
 */
package app.continuelearning;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Continue-learning row of an adaptive practice level (MultiTypeAdapter5 mode 4, row type 2).
 */
public final class LevelViewHolder extends RecyclerView.ViewHolder {
    public ImageView completedIcon;
    public ImageView subjectIcon;
    public TextView titleText;
    public TextView buttonText;
    public TextView positionText;
    public RelativeLayout positionLayout;
    public TextView subtitleText;
    /**
     * Where the practice row has a progress bar and a percentage, this row has a body text
     * instead.
     */
    public TextView bodyText;

    public LevelViewHolder(View view) {
        super(view);
    }
}
