/*
 * Row holder pairing content views with two Shimmer layouts, which animate placeholders. Its
 * fields start null because the constructor looks nothing up, so the creating code must assign
 * each before use.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ShimmerFrameLayout shimmerLayout;
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout contentLayout;
    public TextView detailText;
    public ShimmerFrameLayout shimmerContainer;
    public ImageView thumbnailImage;
    public TextView descriptionText;

    public ShimmerViewHolder(View itemView) {
        super(itemView);
    }
}
