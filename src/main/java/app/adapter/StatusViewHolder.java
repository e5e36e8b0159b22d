/*
 * A RecyclerView holder whose public fields hold three icons, a container and a title. The
 * constructor leaves them unset, so its creator fills them in.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class StatusViewHolder extends RecyclerView.ViewHolder {
    public ImageView firstIcon;
    public LinearLayout container;
    public TextView titleText;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public StatusViewHolder(View view) {
        super(view);
    }
}
