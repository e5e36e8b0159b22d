/*
 * Holds the views of one row for a RecyclerView. The constructor looks none up, so every field is
 * null until it is assigned from outside.
 */
package app.continuelearning;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Continue-learning row of notes/practice with a progress percentage (MultiTypeAdapter5 mode 4, row type 3).
 */
public final class PracticeViewHolder extends RecyclerView.ViewHolder {
    public ImageView completedIcon;
    public ImageView subjectIcon;
    public TextView titleText;
    public TextView buttonText;
    public TextView positionText;
    public RelativeLayout positionLayout;
    public TextView subtitleText;
    /**
     * The bar and its percentage text take the place of the level row's body text.
     */
    public ProgressBar progressBar;
    public TextView progressText;

    public PracticeViewHolder(View view) {
        super(view);
    }
}
