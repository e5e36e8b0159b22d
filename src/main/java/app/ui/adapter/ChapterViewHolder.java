/*
 * Holds the views of one chapter card, filled in when ChapterListAdapter creates the holder. It
 * also holds the pulse animator of a selected card, which the adapter cancels, drops and restarts.
 */
package app.ui.adapter;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class ChapterViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView iconView;
    public MaterialCardView cardView;
    public TextView subtitleView;
    public TextView trendView;
    public MaterialCardView colorCardView;
    public ValueAnimator pulseAnimator;

    public ChapterViewHolder(View itemView) {
        super(itemView);
    }
}
