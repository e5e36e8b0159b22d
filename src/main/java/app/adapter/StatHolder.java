package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds three texts and two icons. The fields are set after construction.
 */
public final class StatHolder extends RecyclerView.ViewHolder {
    public ImageView iconB;
    public TextView titleText;
    public TextView subtitleText;
    public TextView valueText;
    public ImageView iconA;

    public StatHolder(View view) {
        super(view);
    }
}
