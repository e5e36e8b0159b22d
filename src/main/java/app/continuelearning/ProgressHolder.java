package app.continuelearning;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * A continue-learning lecture card: thumbnail, position, duration, view count and a watch-progress
 * bar with a marker. The fields are set by the adapter after construction.
 */
public final class ProgressHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public CardView newCard;
    public TextView positionText;
    public LinearProgressIndicator progressIndicator;
    public ImageView completedIcon;
    public TextView durationText;
    public TextView viewCountText;
    public RelativeLayout positionLayout;
    public LinearLayout viewsLayout;
    public RelativeLayout progressLayout;
    public View progressMarker;

    public ProgressHolder(View view) {
        super(view);
    }
}
