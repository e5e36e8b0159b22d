package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A today-class ASAT row. The fields are set by the adapter after construction.
 */
public final class TitleViewHolder4 extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public View completedIcon;
    public View cardView;
    public TextView headingText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView buttonText;
    public TextView positionText;

    public TitleViewHolder4(View view) {
        super(view);
    }
}
