package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of a progress card. The fields are filled in after construction by whoever
 * inflates the layout.
 */
public final class ProgressCardHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rightContainer;
    public RelativeLayout leftContainer;
    public TextView subtitleText;
    public ImageView rightIcon;
    public TextView titleText;
    public ProgressBar progressBar;
    public ImageView leftIcon;
    public ImageView checkIcon;
    public ImageView lockIcon;
    public RelativeLayout downloadLayout;
    public RelativeLayout progressLayout;
    public TextView progressText;

    public ProgressCardHolder(View view) {
        super(view);
    }
}
