/*
 * RecyclerView holder with card, image, text and layout fields left null by the constructor, so
 * whoever builds it must fill them in.
 */
package ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class RelativeViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public ImageView imageView;
    public RelativeLayout relativeLayout;
    public TextView subtitleText;
    public TextView titleText;
    public RelativeLayout backgroundLayout;
    public ImageView iconView;

    public RelativeViewHolder(View view) {
        super(view);
    }
}
