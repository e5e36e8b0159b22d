/*
 * Caches the views of one subscription row; the constructor only hands the row to
 * RecyclerView.ViewHolder, so every field stays null until whoever builds the holder assigns it.
 */
package app.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class SubscriptionViewHolder extends RecyclerView.ViewHolder {
    public MaterialCardView cardView;
    public TextView dateView;
    public TextView descriptionView;
    public ProgressBar loadingBar;
    public ProgressBar progressBar;
    public TextView statusView;
    public TextView titleView;

    public SubscriptionViewHolder(View view) {
        super(view);
    }
}
