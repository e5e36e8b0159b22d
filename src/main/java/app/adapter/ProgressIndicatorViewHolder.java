/*
 * A plain RecyclerView holder whose public fields hold a row's icons, texts, container and
 * Material linear progress indicator. The fields are set by the code that creates the holder,
 * since the constructor only passes the view to the superclass.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ProgressIndicatorViewHolder extends RecyclerView.ViewHolder {
    public ImageView leftIcon;
    public TextView primaryText;
    public TextView secondaryText;
    public TextView tertiaryText;
    public ImageView rightIcon;
    public TextView quaternaryText;
    public LinearProgressIndicator progressIndicator;
    public LinearLayout container;
    public ImageView thumbnailImage;
    public ImageView completeIcon;
    public TextView titleText;
    public TextView numberText;
    public TextView durationText;
    public TextView viewCountText;
    public LinearLayout viewCountLayout;

    public ProgressIndicatorViewHolder(View view) {
        super(view);
    }
}
