package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A today-class heading row with completed and pending icons. The fields are set by the adapter after construction.
 */
public final class HeadingViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public View completedIcon;
    public View cardView;
    public TextView headingText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView buttonText;
    public View pendingIcon;
    public TextView positionText;

    public HeadingViewHolder(View view) {
        super(view);
    }
}
