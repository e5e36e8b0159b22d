/*
 * A RecyclerView holder that exposes its child views as public fields, filled in by adapter code.
 * It also serves as its own click listener and passes the holder's current adapter position to
 * adapterListener.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * It must be assigned before a click reaches onClick, because onClick calls it without a null
     * check.
     */
    public PositionCallback adapterListener;
    public LinearLayout firstLayout;
    public LinearLayout secondLayout;
    public LinearLayout thirdLayout;
    public LinearLayout fourthLayout;
    public ImageView firstIcon;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public TextView labelText;
    public TextView optionText;
    public ImageView optionImage;
    public ImageView correctIcon;
    public ImageView wrongIcon;
    public LinearLayout borderStart;
    public LinearLayout borderTop;
    public LinearLayout borderEnd;
    public LinearLayout borderBottom;

    public ClickableViewHolder(View view) {
        super(view);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder has no bound
        // position, and that value is passed on unchanged.
        adapterListener.onPositionChanged(getAdapterPosition());
    }
}
