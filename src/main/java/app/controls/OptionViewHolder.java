package app.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the player's settings list (speed, quality): title, subtitle and icon; the views are looked up here.
 */
public final class OptionViewHolder extends RecyclerView.ViewHolder {
    public final PlayerControlView controls;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView iconView;

    public OptionViewHolder(PlayerControlView controls, View view) {
        super(view);
        this.controls = controls;
        titleText = view.findViewById(androidx.media3.ui.R.id.exo_main_text);
        subtitleText = view.findViewById(androidx.media3.ui.R.id.exo_sub_text);
        iconView = view.findViewById(androidx.media3.ui.R.id.exo_icon);
    }
}
